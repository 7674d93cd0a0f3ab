/*
 * Robolectric tests of the consent screen's two-step agreement, with the language picked
 * beforehand through TestApp.chooseLanguage, whose intent launches the screen. The same agree
 * button first moves from the terms page to the privacy page without storing anything. A second
 * press writes Agree with the chosen country and language to the app's preferences and starts
 * home. The disagree button opens a confirmation dialog whose allow button closes the screen
 * without writing.
 */
package com.zensalio.drbone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.zensalio.drbone.R;
import com.zensalio.drbone.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

	@Test
	public void agreeOnTermsThenPrivacyStoresConsentAndOpensHome() throws Exception {
		final PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class,
				TestApp.chooseLanguage("Korea-Korean")).setup().get();
		final TextView terms = (TextView) activity.findViewById(R.id.tv_content_terms);
		// the backend's terms for Korea/Korean replace the built-in text
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return terms.getText().toString().contains("뼈 건강에 관한 일반 정보");
			}
		});
		activity.findViewById(R.id.btn_agree_privacy).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.sv_terms).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_privacy).getVisibility());
		assertFalse(activity.isFinishing());
		// After the first press nothing is stored yet; the consent key appears only once the
		// privacy page is agreed to as well.
		assertFalse(activity.getSharedPreferences(TestApp.PREFS, 0).contains("Agree"));

		activity.findViewById(R.id.btn_agree_privacy).performClick();
		SharedPreferences prefs = activity.getSharedPreferences(TestApp.PREFS, 0);
		assertTrue(prefs.getBoolean("Agree", false));
		// The IDs 1 and 2 and the name "Korean" match what the "Korea-Korean" entry stands for,
		// the same values the saved-choice test in the language screen stores.
		assertEquals(1, prefs.getInt("Country_ID", 0));
		assertEquals(2, prefs.getInt("Language_ID", 0));
		assertEquals("Korean", prefs.getString("Language_Name", null));
		assertEquals(MainActivity.class.getName(), TestApp.started(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void disagreeConfirmedClosesWithoutStoring() throws Exception {
		PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class,
				TestApp.chooseLanguage("Korea-English")).setup().get();
		activity.findViewById(R.id.btn_disagree_privacy).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The allow button confirms the disagreement: it closes both dialog and screen and leaves
		// neither consent nor country in the preferences.
		dialog.findViewById(R.id.btdialog_btn_allow).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
		assertFalse(activity.getSharedPreferences(TestApp.PREFS, 0).contains("Agree"));
		assertFalse(activity.getSharedPreferences(TestApp.PREFS, 0).contains("Country_ID"));
	}
}
