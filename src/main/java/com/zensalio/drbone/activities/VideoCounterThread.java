package com.zensalio.drbone.activities;

import android.os.Message;

/**
 * Counts seconds on the activity and sends message 22222 once, when the count reaches 5.
 */
class VideoCounterThread extends Thread {
	final VideoActivity activity;

	VideoCounterThread(VideoActivity videoActivity) {
		activity = videoActivity;
	}

	@Override
	public void run() {
		// The loop ends only by interrupt; re-setting the flag in the catch makes the while check
		// exit.
		while (!Thread.currentThread().isInterrupted()) {
			// Increment the counter so we know how many seconds have passed.
			activity.counter++;

			// At five seconds, notify the handler.
			if (activity.counter == 5) {
				Message countMessage = new Message();
				countMessage.what = 22222;
				activity.messageHandler.sendMessage(countMessage);
			}

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {

				Thread.currentThread().interrupt();
			}
		}
	}
}
