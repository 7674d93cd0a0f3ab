/*
 * End-to-end Robolectric test of the patient story reader, fed by files downloaded during the home
 * screen's sync. It opens home, waits for sync, taps the story tile and builds a
 * PatientStoryActivity from the intent home started. It then checks that the five pages are
 * WebViews loading index.html from the version 1.0 story folder, that the prev and next buttons
 * stop at both ends, and that the page bridges hand off to the image viewer and the video player
 * with paths inside that same folder.
 */
package com.zensalio.drbone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zensalio.drbone.R;
import com.zensalio.drbone.TestApp;
import com.zensalio.drbone.bridge.ImageBridge;
import com.zensalio.drbone.bridge.VideoBridge;
import com.zensalio.drbone.search.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PatientStoryActivityTest {

	@Test
	public void pagesFromDownloadedFilesOpenPlayerAndImage() throws Exception {
		MainActivity home = TestApp.launchHome().get();
		// Sync must finish first, since the pages and media asserted below are files it downloads.
		TestApp.waitForSync(home);
		home.findViewById(R.id.home_patient_story).performClick();
		PatientStoryActivity story = Robolectric.buildActivity(PatientStoryActivity.class, TestApp.started(home))
				.setup().get();
		// The folder for story version 1.0 is the root every expected URL and file path below is
		// built from.
		String folder = FileUtils.getPatientStoryPath(story, 1.0);
		ViewFlipper pages = (ViewFlipper) story.findViewById(R.id.ps_view_flipper);
		assertEquals(5, pages.getChildCount());
		for (int i = 1; i <= 5; i++) {
			// Page i sits at child i - 1 of the flipper, so the loop maps pages 1 to 5 onto
			// children 0 to 4, and it also checks each index.html exists on disk.
			assertEquals("file:///" + folder + "/" + i + "/index.html",
					shadowOf((WebView) pages.getChildAt(i - 1)).getLastLoadedUrl());
			assertTrue(new File(folder + "/" + i + "/index.html").isFile());
		}
		TextView number = (TextView) story.findViewById(R.id.ps_page_number);
		assertEquals("5", ((TextView) story.findViewById(R.id.ps_page_count)).getText().toString());
		assertEquals(0, pages.getDisplayedChild());
		assertEquals("1", number.getText().toString());

		// next and previous page, stopping at the last and the first
		for (int i = 0; i < 5; i++)
			story.findViewById(R.id.ps_next_button).performClick();
		// Five clicks from child 0 would overshoot by one, so landing on child 4 with the label
		// "5" shows the clamp and that the label is the child index plus one.
		assertEquals(4, pages.getDisplayedChild());
		assertEquals("5", number.getText().toString());
		story.findViewById(R.id.ps_prev_button).performClick();
		assertEquals(3, pages.getDisplayedChild());
		assertEquals("4", number.getText().toString());
		for (int i = 0; i < 4; i++)
			story.findViewById(R.id.ps_prev_button).performClick();
		// Four clicks back from child 3 land exactly on child 0, whose label is "1".
		assertEquals(0, pages.getDisplayedChild());
		assertEquals("1", number.getText().toString());

		// page 1's picture link calls Image.showImage('cover.png'): the viewer shows the downloaded file
		((ImageBridge) shadowOf((WebView) pages.getChildAt(0)).getJavascriptInterface("Image")).showImage("cover.png");
		// The bridge call only starts an intent, and the viewer is then built from that same
		// intent so its Image_URI extra can be checked.
		Intent image = TestApp.started(story);
		assertEquals(folder + "/cover.png", image.getStringExtra("Image_URI"));
		ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, image).setup().get();
		assertNotNull(((ImageView) viewer.findViewById(R.id.gallery_image_view)).getDrawable());

		// page 3's button calls Video.showVideo(12): the player plays the downloaded story video
		((VideoBridge) shadowOf((WebView) pages.getChildAt(2)).getJavascriptInterface("Video")).showVideo(12);
		// The player is built from the intent the video bridge started, and waitFor below polls
		// until its VideoView holds the expected file.
		final VideoActivity player = Robolectric.buildActivity(VideoActivity.class, TestApp.started(story))
				.setup().get();
		final String path = folder + "/intro_30.mp4";
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return path.equals(shadowOf(player.videoView).getVideoURIString());
			}
		});
		// Firing the completion listener by hand stands for the video reaching its end, which must
		// finish the player.
		shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
	}
}
