/*
 * Sends message 11111 to the activity's handler about every 100 ms. It stops when interrupted or
 * when the video's current position exactly equals its duration.
 */
package com.zensalio.drbone.activities;

import android.os.Message;

class VideoProgressThread extends Thread {
	final VideoActivity activity;

	VideoProgressThread(VideoActivity videoActivity) {
		activity = videoActivity;
	}

	@Override
	public void run() {
		while (!Thread.currentThread().isInterrupted()
				&& activity.videoView.getCurrentPosition() != activity.videoView
				.getDuration()) {
			Message videoProgressMessage = new Message();

			videoProgressMessage.what = 11111;

			activity.messageHandler.sendMessage(videoProgressMessage);

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {

				// Re-setting the interrupt flag makes the loop condition fail on its next check,
				// which ends the thread.
				Thread.currentThread().interrupt();
			}
		}
	}
}
