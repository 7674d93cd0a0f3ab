/*
 * Checks that UpdateFaqTask applies each FAQ record's status from the backend: 1 adds, 2 updates
 * in place and 3 deletes the FAQ along with its files. After the home sync stores FAQs 1001 and
 * 1002, a BackendStub serves a new faq.json from a temporary folder. The task runs with a Caller
 * as both its context and its listener. Once the caller is told the task finished, the test checks
 * the stored FAQs, the files and the FAQ version.
 */
package com.zensalio.drbone.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.zensalio.drbone.TestApp;
import com.zensalio.drbone.activities.MainActivity;
import com.zensalio.drbone.dao.PublishInfoDao;
import com.zensalio.drbone.model.Faq;
import com.zensalio.drbone.search.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class UpdateFaqTaskTest {
	/**
	 * Gives each test a fresh folder that is removed afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A caller of the task that only records that it finished. */
	static class Caller extends ContextWrapper implements OnUpdateFaqFinished {
		/**
		 * Set by the task's callback and polled by the test to know when results can be checked.
		 */
		boolean finished;

		Caller(Context base) {
			super(base);
		}

		@Override
		public void updateFaqFinished() {
			finished = true;
		}
	}

	@Test
	public void statusesAddUpdateAndDeleteFaqs() throws Exception {
		MainActivity home = TestApp.launchHome().get();
		TestApp.waitForSync(home);
		PublishInfoService service = new PublishInfoService();
		// Keeps 1001's local row id so the test can show the update rewrites that row instead of
		// adding a new one.
		int id1001 = service.getFaq(home, 1001).getId();
		File files1002 = new File(FileUtils.getFaqPath(home, 1002));
		assertTrue(files1002.isDirectory());

		// a backend whose FAQ changes since version 2 update 1001, delete 1002 and add 1003
		File data = tmp.newFolder("data");
		new File(data, "api").mkdir();
		FileOutputStream out = new FileOutputStream(new File(data, "api/faq.json"));
		out.write(("[{\"BusinessDataId\": 1001, \"QuestionTitle\": \"What is osteoporosis, in short?\", \"MediaURL\": \"faq/1001\", \"CountryId\": \"1\", \"LanguageId\": \"1\", \"VersionNumber\": 3, \"Status\": 2},"
				+ "{\"BusinessDataId\": 1002, \"QuestionTitle\": \"How can I prevent fractures?\", \"MediaURL\": \"faq/1002\", \"CountryId\": \"1\", \"LanguageId\": \"1\", \"VersionNumber\": 4, \"Status\": 3},"
				+ "{\"BusinessDataId\": 1003, \"QuestionTitle\": \"Who is at risk?\", \"MediaURL\": \"faq/1003\", \"CountryId\": \"1\", \"LanguageId\": \"1\", \"VersionNumber\": 5, \"Status\": 1}]").getBytes("UTF-8"));
		out.close();
		// Port 0 lets the stub pick a free port, which getBaseUrl then carries.
		BackendStub changed = BackendStub.start(0, data);
		String url = System.getProperty("backend.url");
		System.setProperty("backend.url", changed.getBaseUrl());
		final Caller caller = new Caller(home);
		try {
			// The task reports back through the Caller, which wraps the home activity.
			new UpdateFaqTask().execute(caller);
			TestApp.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return caller.finished;
				}
			});
		} finally {
			System.setProperty("backend.url", url);
			changed.stop();
		}

		List<Faq> faqs = service.getfaqInfo(home);
		assertEquals(2, faqs.size());
		// The added 1003 comes first in the list, ahead of the updated 1001.
		assertEquals(1003, faqs.get(0).getBusinessDataId());
		assertEquals("Who is at risk?", faqs.get(0).getTitle());
		Faq updated = faqs.get(1);
		assertEquals(id1001, updated.getId());
		assertEquals("What is osteoporosis, in short?", updated.getTitle());
		assertFalse(updated.isDownloadSuccess()); // its files are fetched again
		// Deleting 1002 also removes the folder that held its files.
		assertFalse(files1002.exists());
		// The stored FAQ version becomes the highest VersionNumber in the response, 5 from 1003,
		// kept as the text 5.0.
		assertEquals("5.0", PublishInfoDao.getSingleBean().getVersionInfo().getFaqVersion());
	}
}
