/*
 * Tests the home screen after a full sync: the stored FAQs, hospitals and patient story files; the
 * screen each entry opens, two of them only after a confirming dialog; and the order in which back
 * closes the menu, the search and the screen.
 */
package com.zensalio.drbone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.zensalio.drbone.R;
import com.zensalio.drbone.TestApp;
import com.zensalio.drbone.business.PublishInfoService;
import com.zensalio.drbone.model.Faq;
import com.zensalio.drbone.model.PatientStory;
import com.zensalio.drbone.search.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void syncFillsDatabaseAndDownloadsFiles() throws Exception {
		MainActivity home = TestApp.launchHome().get();
		TestApp.waitForSync(home);
		PublishInfoService service = new PublishInfoService();
		List<Faq> faqs = service.getfaqInfo(home);
		// The backend serves two FAQs, and each must report its files downloaded.
		assertEquals(2, faqs.size());
		for (Faq faq : faqs)
			assertTrue(service.checkFaqDownloadSuccess(home, faq.getBusinessDataId()));
		assertEquals(2, service.getHospitalList(home, "").size());
		PatientStory story = service.getPatientStoryInfo(home);
		// The story's files land under its version's folder, with 1/index.html among them.
		assertTrue(new File(FileUtils.getPatientStoryPath(home, story.getVersionNumber()), "1/index.html").exists());
	}

	@Test
	public void entriesOpenTheirScreens() throws Exception {
		MainActivity home = TestApp.launchHome().get();
		TestApp.waitForSync(home);
		assertEquals(IntroActivity.class.getName(), open(home, R.id.txtVideos));
		assertEquals(PatientStoryActivity.class.getName(), open(home, R.id.home_patient_story));
		assertEquals(FaqListActivity.class.getName(), open(home, R.id.txtFAQs));
		assertEquals(SurveyActivity.class.getName(), open(home, R.id.txtSurvey));
		assertEquals(InfoActivity.class.getName(), open(home, R.id.txtInfo));
		// hospital search and reminders first show a dialog and navigate when it closes
		assertNull(open(home, R.id.txtHospitalSearch));
		ShadowDialog.getLatestDialog().findViewById(R.id.bSure).performClick();
		TestApp.idle();
		assertEquals(SearchHospitalActivity.class.getName(), TestApp.started(home).getComponent().getClassName());
		assertNull(open(home, R.id.txtReminder));
		ShadowDialog.getLatestDialog().findViewById(R.id.bSure).performClick();
		TestApp.idle();
		assertEquals(ReminderActivity.class.getName(), TestApp.started(home).getComponent().getClassName());
		// Home stays open behind every screen it started.
		assertFalse(home.isFinishing());
	}

	/** Clicks the home entry and returns the class of the screen it started, or null. */
	private static String open(MainActivity home, int id) {
		// getNextStartedActivity removes each intent it returns, so this drains earlier starts and
		// the result belongs to this click alone.
		while (TestApp.started(home) != null)
			;
		home.findViewById(id).performClick();
		// Runs work posted by the click before the started intent is read.
		TestApp.idle();
		android.content.Intent intent = TestApp.started(home);
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void backClosesMenuAndSearchFirst() throws Exception {
		MainActivity home = TestApp.launchHome().get();
		TestApp.waitForSync(home);
		home.findViewById(R.id.ibtn_actionbar_boneme_menu).performClick();
		assertEquals(View.VISIBLE, home.menu.getVisibility());
		home.onBackPressed();
		assertEquals(View.GONE, home.menu.getVisibility());
		assertFalse(home.isFinishing());

		home.findViewById(R.id.ibtn_actionbar_boneme_search).performClick();
		ViewGroup container = (ViewGroup) home.findViewById(R.id.menu_layout_container);
		// The search overlay is the container's last child, as initViews adds it after the menu.
		View search = container.getChildAt(container.getChildCount() - 1);
		assertEquals(View.VISIBLE, search.getVisibility());
		home.onBackPressed();
		assertEquals(View.GONE, search.getVisibility());
		assertFalse(home.isFinishing());

		// With the menu and search closed, back reaches the default handling, which finishes the
		// screen.
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}
}
