/*
 * Robolectric tests of the survey screen, which opens with a welcome dialog. Its ok button shows
 * the main layout and fetches the survey for the language picked through TestApp.chooseLanguage,
 * and its cancel button finishes the screen. A found survey loads in the WebView from the
 * backend.url base, and the loading overlay clears when the page finishes; a language with no
 * survey gets a toast and no page.
 */
package com.zensalio.drbone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.zensalio.drbone.R;
import com.zensalio.drbone.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

	@Test
	public void welcomeThenSyncedSurveyLoads() throws Exception {
		TestApp.chooseLanguage("Korea-English");
		SurveyActivity activity = Robolectric.buildActivity(SurveyActivity.class).setup().get();
		Dialog welcome = ShadowDialog.getLatestDialog();
		assertTrue(welcome.isShowing());
		final WebView webView = (WebView) activity.findViewById(R.id.webView);
		welcome.findViewById(R.id.okButton).performClick();
		// Idling lets the ok click's queued work run before the layout and the activity's state
		// are checked.
		TestApp.idle();
		assertFalse(activity.isFinishing());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mainLayout).getVisibility());
		// The URL is set only once the fetch returns, so the test polls for any loaded URL before
		// checking its value.
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(webView).getLastLoadedUrl() != null;
			}
		});
		// For "Korea-English" the expected page is survey/3001/index.html under the same backend
		// base the app is pointed at.
		assertEquals(System.getProperty("backend.url") + "survey/3001/index.html", shadowOf(webView).getLastLoadedUrl());
		// the page's end clears the loading overlay
		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
		assertEquals(View.GONE, activity.findViewById(R.id.surveyLoadingLayout).getVisibility());
	}

	@Test
	public void cancelLeaves() throws Exception {
		TestApp.chooseLanguage("Korea-English");
		SurveyActivity activity = Robolectric.buildActivity(SurveyActivity.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton).performClick();
		// Idling lets the cancel click's queued work run before checking the activity is
		// finishing.
		TestApp.idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noSurveyForLanguageSaysNotAvailable() throws Exception {
		// the backend has no survey for Taiwan/Chinese
		TestApp.chooseLanguage("Taiwan-Chinese");
		final SurveyActivity activity = Robolectric.buildActivity(SurveyActivity.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		// The overlay going away marks the fetch's end here too, though no page was loaded, as the
		// null last URL below confirms.
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.surveyLoadingLayout).getVisibility() == View.GONE;
			}
		});
		assertEquals(activity.getString(R.string.survey_is_not_available_now), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
