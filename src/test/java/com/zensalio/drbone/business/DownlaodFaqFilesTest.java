/*
 * Checks that DownlaodFaqFiles marks a FAQ as downloaded only when its files actually arrive. FAQ
 * 1002 from the home sync is reset to not downloaded with no pages, and its folder is deleted. The
 * task then runs three times: against an unreachable backend, against the real one, and against
 * one that answers with an error. The stored flag, page count and files are checked after each
 * run.
 */
package com.zensalio.drbone.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensalio.drbone.TestApp;
import com.zensalio.drbone.activities.MainActivity;
import com.zensalio.drbone.dao.PublishInfoDao;
import com.zensalio.drbone.model.Faq;
import com.zensalio.drbone.search.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class DownlaodFaqFilesTest {

	@Test
	public void marksOnlyFaqsWhoseFilesArrived() throws Exception {
		MainActivity home = TestApp.launchHome().get();
		TestApp.waitForSync(home);
		PublishInfoService service = new PublishInfoService();
		Faq faq = service.getFaq(home, 1002);
		faq.setDownloadSuccess(false);
		faq.setPageCount(0);
		PublishInfoDao.getSingleBean().updateFaqForDownload(faq);
		File files = new File(FileUtils.getFaqPath(home, 1002));
		FileUtils.deleteRecursively(files);

		// backend unreachable: the FAQ stays to be downloaded by the next run
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		String url = System.getProperty("backend.url");
		System.setProperty("backend.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		try {
			new DownlaodFaqFiles(home).run();
		} finally {
			// The backend URL is a process-wide property, so it is put back in finally for the
			// runs and tests that follow.
			System.setProperty("backend.url", url);
		}
		assertFalse(service.checkFaqDownloadSuccess(home, 1002));

		new DownlaodFaqFiles(home).run();
		assertTrue(service.checkFaqDownloadSuccess(home, 1002));
		// Pages land in numbered folders, and 3/index.html belongs to the last of the three.
		assertEquals(3, service.getFaq(home, 1002).getPageCount());
		assertTrue(new File(files, "3/index.html").isFile());

		// the backend answers with an error: the FAQ stays to be downloaded and keeps its pages
		faq = service.getFaq(home, 1002);
		faq.setDownloadSuccess(false);
		// Points the FAQ at a path the backend answers with an error; the files from the earlier
		// success must survive this failed run.
		faq.setMediaURL("faq/missing");
		PublishInfoDao.getSingleBean().updateFaqForDownload(faq);
		new DownlaodFaqFiles(home).run();
		assertFalse(service.checkFaqDownloadSuccess(home, 1002));
		assertTrue(new File(files, "3/index.html").isFile());
	}
}
