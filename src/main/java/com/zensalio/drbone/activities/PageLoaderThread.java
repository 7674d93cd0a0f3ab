package com.zensalio.drbone.activities;

import android.os.Message;

import com.zensalio.drbone.business.PublishInfoService;

/**
 * Checks once a second until the FAQ's files are unpacked, then sends the activity's pageHandler
 * one message whose what is the FAQ id. An interrupt ends it without sending.
 */
class PageLoaderThread extends Thread {
	final FaqListActivity activity;
	final int faqId;

	PageLoaderThread(FaqListActivity faqListActivity, int faqId) {
		activity = faqListActivity;
		this.faqId = faqId;
	}

	@Override
	public void run() {
		PublishInfoService publishInfoService = new PublishInfoService();
		try {
			// Polls with no limit; if the files never unpack, this runs until it is interrupted.
			while (!publishInfoService.checkFaqDownloadSuccess(activity.activityContext, faqId)) {
				Thread.sleep(1000);
			}
		} catch (InterruptedException e) {
			// The thread ends here, so the interrupt flag is not restored.
			return;
		}

		// Interrupted after the last check: the list is showing again, so nothing is sent.
		if (Thread.currentThread().isInterrupted())
			return;

		Message pageMessage = new Message();
		pageMessage.what = faqId;
		activity.pageHandler.sendMessage(pageMessage);
	}
}
