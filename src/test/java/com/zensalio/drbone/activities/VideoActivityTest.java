package com.zensalio.drbone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zensalio.drbone.R;
import com.zensalio.drbone.TestApp;
import com.zensalio.drbone.bridge.VideoBridge;
import com.zensalio.drbone.business.PublishInfoService;
import com.zensalio.drbone.dao.PublishInfoDao;
import com.zensalio.drbone.model.PatientStory;
import com.zensalio.drbone.search.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

	/**
	 * The interactive story as the page's Video.showVideo(11) opens it. Its videos are 10 s long
	 * and at 3 s, inside every entry's answer window, from before the first one loads.
	 */
	private static ActivityController<VideoActivity> openStory(MainActivity home) {
		// showVideo starts VideoActivity from home; started(home) hands back that intent.
		new VideoBridge(home).showVideo(11);
		return open(TestApp.started(home));
	}

	private static ActivityController<VideoActivity> open(Intent intent) {
		ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).create();
		// The duration and position are set after create(), once videoView exists, and before
		// start(), so the first position check already sees 3 s.
		shadowOf(controller.get().videoView).setDuration(10000);
		controller.get().videoView.seekTo(3000);
		// No saved state is passed, as on a fresh open.
		return controller.start().postCreate(null).resume().visible();
	}

	/** Waits until the player holds the story's downloaded file of that name. */
	private static void waitForVideo(final VideoActivity activity, String name) throws Exception {
		// The player is given the file's path inside the story folder.
		final String path = FileUtils.joinPath(FileUtils.getPatientStoryPath(activity, 1.0), name);
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return path.equals(shadowOf(activity.videoView).getVideoURIString());
			}
		});
	}

	private static void touch(VideoActivity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same, and no meta keys are pressed.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static void touch(VideoActivity activity, int action, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// dispatchTouchEvent takes window coordinates, so the view's window position plus half its
		// size hits its centre.
		touch(activity, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
	}

	private static void drag(View root, int action, View dragged, View over) {
		int[] at = new int[2];
		over.getLocationInWindow(at);
		// The event goes to the root at the centre of "over". Its local state is the dragged view,
		// so a drop handler can tell which image arrived.
		root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(dragged)
				.setX(at[0] + over.getWidth() / 2f).setY(at[1] + over.getHeight() / 2f).setResult(true).build());
	}

	private static boolean visible(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	@Test
	public void tapAndSwipeMoveStoryOnToItsEnd() throws Exception {
		MainActivity home = TestApp.launchHome().get();
		TestApp.waitForSync(home);
		final VideoActivity activity = openStory(home).get();
		waitForVideo(activity, "story_01.mp4");
		// The first entry is playing, not just loaded.
		assertEquals(ShadowVideoView.START, shadowOf(activity.videoView).getCurrentVideoState());

		// entry 1 (type 1): past its start the cue shows, and a tap jumps to entry 2
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return visible(activity.cueImage);
			}
		});
		// A tap anywhere on the video answers a type 1 entry.
		touch(activity, MotionEvent.ACTION_DOWN, activity.videoView);
		waitForVideo(activity, "story_02.mp4");
		// entry 2 (type 3): past its start the answer options show, with the downloaded images
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return visible(activity.optionsLayout) && visible(activity.optionImage4);
			}
		});
		assertNotNull(activity.optionImage1.getDrawable());
		// a swipe to the right on the options answers and moves on to entry 3
		touch(activity, MotionEvent.ACTION_DOWN, 20, 200);
		touch(activity, MotionEvent.ACTION_MOVE, 150, 200);
		touch(activity, MotionEvent.ACTION_UP, 280, 200);
		// The answer shows option 5 before the next entry replaces the options.
		assertTrue(visible(activity.optionImage5));
		waitForVideo(activity, "story_03.mp4");
		assertFalse(visible(activity.optionsLayout));

		// the end of the last entry closes the player and saves the start as the place to resume
		shadowOf(activity.videoView).getOnCompletionListener().onCompletion(null);
		assertTrue(activity.isFinishing());
		// The saved resume point is the first entry's id, 1, not the entry that just ended.
		assertEquals(1, activity.getSharedPreferences(TestApp.PREFS, Context.MODE_PRIVATE)
				.getInt("Last_Play_Number", 0));
	}

	@Test
	public void dropMovesStoryOnByOneEntry() throws Exception {
		MainActivity home = TestApp.launchHome().get();
		TestApp.waitForSync(home);
		// a story whose first two entries are answered by dragging an image into a drop zone
		PatientStory story = new PublishInfoService().getPatientStoryInfo(home);
		// jumpNext names the id of the entry to play next, and 0 ends the story. Each window runs
		// from 1 to 6 s, so the fixed 3 s position falls inside it.
		story.setInteractivityString("["
				+ "{\"id\":1,\"fileName\":\"story_01.mp4\",\"videoType\":4,\"startTime\":1,\"endTime\":6,\"jumpNext\":2,"
				+ "\"interactionImage\":[{\"fileName\":\"option_1.png\"}]},"
				+ "{\"id\":2,\"fileName\":\"story_02.mp4\",\"videoType\":4,\"startTime\":1,\"endTime\":6,\"jumpNext\":3,"
				+ "\"interactionImage\":[{\"fileName\":\"option_2.png\"}]},"
				+ "{\"id\":3,\"fileName\":\"story_03.mp4\",\"videoType\":0,\"jumpNext\":0}]");
		// The story is stored, so VideoActivity reads this sequence instead of the synced one.
		PublishInfoDao.getSingleBean().updatePatientStory(story);

		final VideoActivity activity = openStory(home).get();
		waitForVideo(activity, "story_01.mp4");
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return visible(activity.secondaryLayout) && visible(activity.buttonsLayout);
			}
		});

		// the drag as the system delivers it: down on the image, start, drop on zone 1, end to all
		View image = activity.findViewById(R.id.img_activity_drag_image1);
		View root = activity.getWindow().getDecorView();
		touch(activity, MotionEvent.ACTION_DOWN, image);
		drag(root, DragEvent.ACTION_DRAG_STARTED, image, image);
		drag(root, DragEvent.ACTION_DROP, image, activity.dropZone1);
		drag(root, DragEvent.ACTION_DRAG_ENDED, image, activity.dropZone1);
		// The drop moves the image into the zone it landed on.
		assertEquals(activity.dropZone1, image.getParent());
		assertTrue(visible(image));

		// one answer moves on one entry, however many listeners saw the drag end
		final String first = shadowOf(activity.videoView).getVideoURIString();
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !first.equals(shadowOf(activity.videoView).getVideoURIString());
			}
		});
		// Exactly one step: a second move on would have reached entry 3.
		assertEquals(2, activity.current.getId());
		waitForVideo(activity, "story_02.mp4");
		activity.findViewById(R.id.btn_return_from_full_screen).performClick();
	}

	@Test
	public void leavingAndComingBackResumes() throws Exception {
		MainActivity home = TestApp.launchHome().get();
		TestApp.waitForSync(home);
		ActivityController<VideoActivity> controller = openStory(home);
		VideoActivity activity = controller.get();
		waitForVideo(activity, "story_01.mp4");
		touch(activity, MotionEvent.ACTION_DOWN, activity.videoView);
		waitForVideo(activity, "story_02.mp4");

		// leaving the screen pauses; on return the overlay's continue plays on
		controller.pause();
		assertEquals(ShadowVideoView.PAUSE, shadowOf(activity.videoView).getCurrentVideoState());
		assertTrue(visible(activity.resumeOverlay));
		controller.resume();
		// After a pause, play goes on only through the overlay's button.
		activity.findViewById(R.id.button_activity_resume).performClick();
		assertEquals(ShadowVideoView.START, shadowOf(activity.videoView).getCurrentVideoState());
		activity.findViewById(R.id.btn_return_from_full_screen).performClick();
		assertTrue(activity.isFinishing());

		// opened again, it offers to resume at entry 2, and continue plays entry 2
		activity = openStory(home).get();
		assertTrue(visible(activity.resumeOverlay));
		activity.findViewById(R.id.button_activity_resume).performClick();
		waitForVideo(activity, "story_02.mp4");
		activity.findViewById(R.id.btn_return_from_full_screen).performClick();

		// and start over plays entry 1
		activity = openStory(home).get();
		assertTrue(visible(activity.resumeOverlay));
		activity.findViewById(R.id.button_activity_start_over).performClick();
		waitForVideo(activity, "story_01.mp4");
		activity.findViewById(R.id.btn_return_from_full_screen).performClick();
	}

	@Test
	public void gamePausesAtTapAndDragTasks() throws Exception {
		MainActivity home = TestApp.launchHome().get();
		TestApp.waitForSync(home);
		PatientStory story = new PublishInfoService().getPatientStoryInfo(home);
		new VideoBridge(home).showVideo(11);
		// The game flag is added to the same intent showVideo produced.
		Intent game = TestApp.started(home).putExtra("Is_Game", true);

		// a tap task: the game pauses and prompts, as its tap needs
		story.setInteractivityString("[{\"id\":1,\"fileName\":\"story_01.mp4\",\"videoType\":2,"
				+ "\"startTime\":1,\"endTime\":6,\"jumpNext\":0,\"interactionMessage\":\"Tap the sign\"}]");
		// The shared story object is stored again, so each opening below reads the sequence set
		// just before it.
		PublishInfoDao.getSingleBean().updatePatientStory(story);
		final VideoActivity tap = open(game).get();
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return visible(tap.messageView)
						&& shadowOf(tap.videoView).getCurrentVideoState() == ShadowVideoView.PAUSE;
			}
		});
		assertEquals("Tap the sign", tap.messageView.getText().toString());
		tap.findViewById(R.id.btn_return_from_full_screen).performClick();

		// a drag task: the game pauses with the images to drag
		story.setInteractivityString(story.getInteractivityString().replace("\"videoType\":2", "\"videoType\":4"));
		PublishInfoDao.getSingleBean().updatePatientStory(story);
		final VideoActivity drag = open(game).get();
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return visible(drag.buttonsLayout)
						&& shadowOf(drag.videoView).getCurrentVideoState() == ShadowVideoView.PAUSE;
			}
		});
		drag.findViewById(R.id.btn_return_from_full_screen).performClick();
	}
}
