/*
 * Drives the slide-out menu of InfoActivity through its entries and checks which screen each click
 * starts. open shows the menu through the action bar button and clicks an entry. closeDialog
 * clicks a button in the most recent dialog. Both then run pending work and return the class of
 * the intent that was started. Hospital search depends on the locale: by default a dialog leads to
 * hospital search, in Thailand it offers two routes, and in China it only shows a message.
 * setLocale rewrites the shared resource configuration, so the locale stays in effect for the
 * later steps.
 */
package com.zensalio.drbone.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.zensalio.drbone.R;
import com.zensalio.drbone.TestApp;
import com.zensalio.drbone.activities.FaqListActivity;
import com.zensalio.drbone.activities.InfoActivity;
import com.zensalio.drbone.activities.IntroActivity;
import com.zensalio.drbone.activities.OsteoporosisInstitutionActivity;
import com.zensalio.drbone.activities.ReminderActivity;
import com.zensalio.drbone.activities.SearchHospitalActivity;
import com.zensalio.drbone.activities.SurveyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BoneTalkMenuTest {

	@Test
	public void entriesOpenTheirPlaces() throws Exception {
		// Waits for the home screen's sync before building InfoActivity; setup takes it through
		// create, start and resume.
		TestApp.waitForSync(TestApp.launchHome().get());
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		TestApp.idle();
		BoneTalkMenu menu = menuOf(info);

		// the host's own entry only closes the menu; Home finishes the host
		assertNull(open(info, R.id.txtInfo));
		assertEquals(View.GONE, menu.getVisibility());
		assertFalse(info.isFinishing());
		assertNull(open(info, R.id.txtHome));
		assertTrue(info.isFinishing());

		assertEquals(IntroActivity.class.getName(), open(info, R.id.txtVideos));
		assertEquals(FaqListActivity.class.getName(), open(info, R.id.txtFAQs));
		assertEquals(SurveyActivity.class.getName(), open(info, R.id.txtSurvey));
		// Reminder first shows a dialog instead of navigating, and only its bSure button starts
		// ReminderActivity.
		assertNull(open(info, R.id.txtReminder));
		assertEquals(ReminderActivity.class.getName(), closeDialog(info, R.id.bSure));

		// hospital search: an information dialog, then the search
		assertNull(open(info, R.id.txtHospitalSearch));
		assertEquals(SearchHospitalActivity.class.getName(), closeDialog(info, R.id.bSure));
		// in Thailand the dialog's buttons open the osteoporosis institutions or all hospitals
		setLocale(new Locale("th", "TH"));
		assertNull(open(info, R.id.txtHospitalSearch));
		assertEquals(OsteoporosisInstitutionActivity.class.getName(), closeDialog(info, R.id.btnOsteoporosisInstitutions));
		assertNull(open(info, R.id.txtHospitalSearch));
		assertEquals(SearchHospitalActivity.class.getName(), closeDialog(info, R.id.btnAllHospital));
		// in China only a message, no navigation
		setLocale(Locale.CHINA);
		assertNull(open(info, R.id.txtHospitalSearch));
		assertNull(closeDialog(info, R.id.bSure));
	}

	/**
	 * Finds the menu by type among the children of the menu container, and fails with
	 * AssertionError if none is present.
	 */
	private static BoneTalkMenu menuOf(Activity activity) {
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.menu_layout_container);
		for (int i = 0; i < container.getChildCount(); i++)
			if (container.getChildAt(i) instanceof BoneTalkMenu)
				return (BoneTalkMenu) container.getChildAt(i);
		throw new AssertionError("no menu");
	}

	/** Opens the menu from the action bar, clicks its entry and returns the class of the screen started, or null. */
	private static String open(Activity host, int id) {
		// Calls TestApp.started until it returns null, discarding intents from earlier clicks, so
		// the value returned below belongs to this click only.
		while (TestApp.started(host) != null)
			;
		host.findViewById(R.id.ibtn_actionbar_boneme_menu).performClick();
		BoneTalkMenu menu = menuOf(host);
		// The action bar button must have made the menu visible before an entry can be clicked.
		assertEquals(View.VISIBLE, menu.getVisibility());
		menu.findViewById(id).performClick();
		// Runs the work the click posted, so the started intent or the shown dialog exists before
		// it is checked.
		TestApp.idle();
		return started(host);
	}

	/** Clicks the button of the dialog shown last and returns the class of the screen started, or null. */
	private static String closeDialog(Activity host, int buttonId) {
		// Takes the dialog shown last. It must be showing before the click and dismissed after it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(buttonId).performClick();
		TestApp.idle();
		assertFalse(dialog.isShowing());
		return started(host);
	}

	private static String started(Activity host) {
		Intent intent = TestApp.started(host);
		// Reduces the intent to the class name of its target, or null when nothing was started.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** Sets the locale as Configure.setConfig does. */
	private static void setLocale(Locale locale) {
		// Writes the locale into the application's resource configuration, and updateConfiguration
		// applies it, so code that reads the configuration later sees the new country.
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		Configuration configuration = resources.getConfiguration();
		configuration.locale = locale;
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}
}
