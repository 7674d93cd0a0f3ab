/*
 * Checks that DownloadPatientStoryFiles fetches each file queued at a version into its page folder
 * under the download folder, and refuses a file name that resolves outside that folder. record()
 * queues DownloadFile rows at version 7.0, and the task is run for that version. The test then
 * inspects the files on disk and the service's success check.
 */
package com.zensalio.drbone.business;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zensalio.drbone.TestApp;
import com.zensalio.drbone.dao.PublishInfoDao;
import com.zensalio.drbone.model.DownloadFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadPatientStoryFilesTest {

	private static void record(String url, String name, String folder) {
		DownloadFile file = new DownloadFile();
		file.setUrl(url);
		file.setFileName(name);
		file.setDownloadFolder(folder);
		file.setVersionNumber("7.0");
		PublishInfoDao.getSingleBean().createDownloadFile(file);
	}

	@Test
	public void downloadsIntoPageFoldersAndRefusesNamesOutside() throws Exception {
		TestApp.start();
		Context context = RuntimeEnvironment.getApplication();
		// The DAO gets its context before any rows are recorded through its singleton.
		PublishInfoDao.publishInfoDaoInitContext(context);
		File folder = new File(context.getFilesDir(), "story");
		record("patientstory/4001/", "1/index.html", folder.getPath());
		// served by the backend (patientstory/4001/cover.png), but its name leads out of the folder
		record("patientstory/4001/2/", "../cover.png", folder.getPath());

		// The task is run for 7.0, the version both queued records were given.
		new DownloadPatientStoryFiles(7.0, context).run();

		PublishInfoService service = new PublishInfoService();
		assertTrue(new File(folder, "1/index.html").isFile());
		assertTrue(service.checkVideoDownloadSuccess(context, "7.0", "1/index.html"));
		// ../cover.png under filesDir/story would resolve to filesDir/cover.png, so that file must
		// not exist and its record must not count as downloaded.
		assertFalse(new File(context.getFilesDir(), "cover.png").exists());
		assertFalse(service.checkVideoDownloadSuccess(context, "7.0", "../cover.png"));
	}
}
