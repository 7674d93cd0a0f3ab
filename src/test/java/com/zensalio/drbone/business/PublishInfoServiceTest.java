/*
 * Checks PublishInfoService lookups. searchFaq must match FAQ titles of the current language over
 * synced data, and the download checks must report false for a file or FAQ with no stored record.
 * The search test runs after the home sync and compares results as business ids through ids().
 */
package com.zensalio.drbone.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensalio.drbone.TestApp;
import com.zensalio.drbone.activities.MainActivity;
import com.zensalio.drbone.model.Configure;
import com.zensalio.drbone.model.Faq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublishInfoServiceTest {

	@Test
	public void searchFaqMatchesTitlesOfTheCurrentLanguage() throws Exception {
		MainActivity home = TestApp.launchHome().get();
		TestApp.waitForSync(home);
		PublishInfoService service = new PublishInfoService();
		// Matching ignores case: OSTEO finds 1001 only, an empty query returns both FAQs in the
		// order 1002 then 1001, and calcium matches neither title.
		assertEquals(Arrays.asList(1001), ids(service.searchFaq(home, "OSTEO")));
		assertEquals(Arrays.asList(1002, 1001), ids(service.searchFaq(home, "")));
		assertTrue(service.searchFaq(home, "calcium").isEmpty());
		String language = Configure.language;
		// Configure.language is static and shared by every test in the process, so the old value
		// is restored in finally.
		Configure.language = "2";
		try {
			assertTrue(service.searchFaq(home, "").isEmpty());
		} finally {
			Configure.language = language;
		}
	}

	@Test
	public void filesAndFaqsWithNoRecordAreNotDownloaded() throws Exception {
		TestApp.start();
		PublishInfoService service = new PublishInfoService();
		// Neither story_09.mp4 at version 1.0 nor FAQ 9999 is expected to have a stored record, so
		// both checks must answer false rather than throw.
		assertFalse(service.checkVideoDownloadSuccess(RuntimeEnvironment.getApplication(), "1.0", "story_09.mp4"));
		assertFalse(service.checkFaqDownloadSuccess(RuntimeEnvironment.getApplication(), 9999));
	}

	/**
	 * Keeps the service's order, so the assertions also check the order of the results.
	 */
	private static List<Integer> ids(List<Faq> faqs) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Faq faq : faqs)
			ids.add(faq.getBusinessDataId());
		return ids;
	}
}
