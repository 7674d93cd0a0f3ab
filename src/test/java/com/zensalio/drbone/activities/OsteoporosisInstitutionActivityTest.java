/*
 * Robolectric tests of the osteoporosis institution screen's disclaimer dialog. Each test builds
 * the activity through setup(), reaches the dialog it opened via ShadowDialog.getLatestDialog(),
 * clicks agree or disagree, then runs TestApp.idle() before checking. Agreeing must close the
 * dialog, reveal the intro container and load the institution's home page in the WebView, and
 * disagreeing must finish the activity.
 */
package com.zensalio.drbone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.zensalio.drbone.R;
import com.zensalio.drbone.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class OsteoporosisInstitutionActivityTest {

	@Test
	public void agreeShowsWebPageAndBackGoesBackAPage() {
		OsteoporosisInstitutionActivity activity = Robolectric.buildActivity(OsteoporosisInstitutionActivity.class).setup().get();
		View content = activity.findViewById(R.id.oi_container_intro);
		// The intro container starts hidden while the disclaimer is up, so this checks the gate
		// before any click.
		assertEquals(View.GONE, content.getVisibility());
		Dialog disclaimer = ShadowDialog.getLatestDialog();
		disclaimer.findViewById(R.id.osteoporosis_button_agree).performClick();
		// Idling lets work the click posted to the main looper run, so the dismissal and the
		// visibility change are in place before asserting.
		TestApp.idle();
		assertFalse(disclaimer.isShowing());
		assertFalse(activity.isFinishing());
		assertEquals(View.VISIBLE, content.getVisibility());

		WebView webView = (WebView) activity.findViewById(R.id.oi_webview_intro);
		ShadowWebView shadow = shadowOf(webView);
		assertEquals("http://www.topf.or.th/home.php", shadow.getLastLoadedUrl());
		// Two history entries are pushed by hand so that canGoBack is true and the back key has a
		// page to return to.
		shadow.pushEntryToHistory("http://www.topf.or.th/home.php");
		shadow.pushEntryToHistory("http://www.topf.or.th/about.php");
		assertTrue(webView.canGoBack());
		// onKeyDown must report the back key as handled, and one goBack call with the activity
		// still open shows it stepped the page back instead of leaving the screen.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void disagreeLeaves() {
		OsteoporosisInstitutionActivity activity = Robolectric.buildActivity(OsteoporosisInstitutionActivity.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.osteoporosis_button_disagree).performClick();
		TestApp.idle();
		assertTrue(activity.isFinishing());
	}
}
