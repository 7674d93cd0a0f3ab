package com.zensalio.drbone.activities;

import android.os.Message;

import com.zensalio.drbone.model.VideoInteractivity;

/**
 * Waits 2 seconds so the user sees the answer, then posts message 33333 (hide the answer options)
 * once. Repeated answers can start several of these for the same interactivity; only the first to
 * wake sends, and the others started before that send stay quiet.
 */
class InteractionPromptThread extends Thread {
	private static VideoInteractivity promptedInteractivity;
	private static int promptCount;

	final VideoActivity activity;
	final VideoInteractivity interactivity;
	final int startCount;

	InteractionPromptThread(VideoActivity videoActivity) {
		activity = videoActivity;
		// Taken when the thread is built, so later changes to the activity's current interactivity
		// do not change what this thread checks.
		interactivity = videoActivity.current;
		// Records the send count at creation. A thread created before the last send sees a
		// different count and stays quiet.
		synchronized (InteractionPromptThread.class) {
			startCount = promptCount;
		}
	}

	@Override
	public void run() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {

			// Restores the interrupt flag. An early wake still goes on to the check and may send.
			Thread.currentThread().interrupt();
		}

		// A later answer on the same interactivity (a replay, or type 5's second pass) starts
		// after the last send, so it still sends.
		synchronized (InteractionPromptThread.class) {
			if (interactivity == promptedInteractivity && startCount != promptCount)
				return;
			promptedInteractivity = interactivity;
			promptCount++;
		}

		Message promptMessage = new Message();
		promptMessage.what = 33333;
		activity.messageHandler.sendMessage(promptMessage);
	}
}
