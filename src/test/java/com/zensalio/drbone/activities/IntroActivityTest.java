/*
 * From a synced home screen, follows the Videos entry to the intro page and calls its Video bridge
 * as the page's button does. It then checks that the player plays the downloaded clip and closes
 * when the clip ends.
 */
package com.zensalio.drbone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zensalio.drbone.R;
import com.zensalio.drbone.TestApp;
import com.zensalio.drbone.bridge.VideoBridge;
import com.zensalio.drbone.search.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

	@Test
	public void introPageVideoPlaysInPlayer() throws Exception {
		MainActivity home = TestApp.launchHome().get();
		// The clip comes from the patient story download, so the sync must finish first.
		TestApp.waitForSync(home);
		home.findViewById(R.id.txtVideos).performClick();
		// The intro is built from the intent home started, so it gets the same extras a tap gives.
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, TestApp.started(home)).setup().get();
		WebView page = (WebView) intro.findViewById(R.id.webview_intro);
		// English has language code 0; the home entry opens the first section
		assertEquals("file:///android_asset/intro/index.html?0#anchor1", shadowOf(page).getLastLoadedUrl());

		// the page's "Video 2" button calls Video.showVideo(32)
		((VideoBridge) shadowOf(page).getJavascriptInterface("Video")).showVideo(32);
		final VideoActivity player = Robolectric.buildActivity(VideoActivity.class, TestApp.started(intro)).setup().get();
		final String path = FileUtils.joinPath(FileUtils.getPatientStoryPath(player, 1.0), "intro_15.mp4");
		// The player sets its video URI after setup, so the test waits for it.
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return path.equals(shadowOf(player.videoView).getVideoURIString());
			}
		});
		assertTrue(new File(path).isFile());
		// START is the state the shadow records when playback is started.
		assertEquals(ShadowVideoView.START, shadowOf(player.videoView).getCurrentVideoState());
		// a single video closes the player when it ends
		shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
	}
}
