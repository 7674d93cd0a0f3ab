/*
 * After a 2 s pause, asks PublishInfoService whether the current video's file has finished
 * downloading for the activity's version. It stores the answer in activity.hideOverlay, then sends
 * message 44444 to the activity's handler.
 */
package com.zensalio.drbone.activities;

import android.os.Message;

import com.zensalio.drbone.business.PublishInfoService;

class VideoDownloadCheckThread extends Thread {
	final VideoActivity activity;

	VideoDownloadCheckThread(VideoActivity videoActivity) {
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

			Thread.currentThread().interrupt();
		}

		// The message is sent even if the sleep was interrupted; in that case the check was
		// skipped and hideOverlay keeps its previous value.
		Message checkMessage = new Message();
		checkMessage.what = 44444;
		activity.messageHandler.sendMessage(checkMessage);
	}
}
