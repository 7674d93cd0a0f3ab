/*
 * Does the same download check as the delayed variant but starts it immediately, with no sleep. It
 * writes hideOverlay before sending message 55555, so the handler sees the fresh result.
 */
package com.zensalio.drbone.activities;

import android.os.Message;

import com.zensalio.drbone.business.PublishInfoService;

class VideoDownloadImmediateCheckThread extends Thread {
	final VideoActivity activity;

	VideoDownloadImmediateCheckThread(VideoActivity videoActivity) {
		activity = videoActivity;
	}

	@Override
	public void run() {
		String fileName = activity.current.getFileName();

		PublishInfoService publishInfoService = new PublishInfoService();

		activity.hideOverlay = publishInfoService.checkVideoDownloadSuccess(
				activity.context, activity.versionString, fileName);

		Message checkMessage = new Message();
		checkMessage.what = 55555;
		activity.messageHandler.sendMessage(checkMessage);
	}
}
