/*
 * Runs on its own thread: pauses 2 s, checks the current file's download state through
 * PublishInfoService, and writes the result into activity.hideOverlay before notifying the
 * handler.
 */
package com.zensalio.drbone.activities;

import android.os.Message;

import com.zensalio.drbone.business.PublishInfoService;

/**
 * Same check as VideoDownloadCheckThread, but posts message 55555 instead of 44444.
 */
class VideoDownloadDelayedCheckThread extends Thread {
	final VideoActivity activity;

	VideoDownloadDelayedCheckThread(VideoActivity videoActivity) {

		activity = videoActivity;
	}

	@Override
	public void run() {
		try {

			Thread.sleep(2000);

			String fileName = activity.current.getFileName();

			PublishInfoService publishInfoService = new PublishInfoService();

			activity.hideOverlay = publishInfoService
					.checkVideoDownloadSuccess(activity.context,
							activity.versionString, fileName);
		} catch (InterruptedException e) {

			// An interrupt skips the check and restores the interrupt flag. Message 55555 is still
			// sent, so the handler then reads the old hideOverlay value.
			Thread.currentThread().interrupt();
		}

		Message checkMessage = new Message();
		checkMessage.what = 55555;
		activity.messageHandler.sendMessage(checkMessage);
	}
}
