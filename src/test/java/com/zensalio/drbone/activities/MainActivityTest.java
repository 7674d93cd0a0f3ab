package com.zensalio.drbone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zensalio.drbone.TestApp;
import com.zensalio.drbone.business.PublishInfoService;
import com.zensalio.drbone.model.Faq;
import com.zensalio.drbone.model.PatientStory;
import com.zensalio.drbone.search.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void syncFillsDatabaseAndDownloadsFiles() throws Exception {
		final MainActivity home = TestApp.launchHome().get();
		final PublishInfoService service = new PublishInfoService();
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return MainActivity.isDataUpdated && MainActivity.hospitalsUpdated
						&& service.getPatientStoryInfo(home) != null;
			}
		});
		final List<Faq> faqs = service.getfaqInfo(home);
		assertEquals(2, faqs.size());
		assertEquals(2, service.getHospitalList(home, "").size());
		final PatientStory story = service.getPatientStoryInfo(home);
		assertNotNull(story);
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Faq faq : faqs)
					if (!service.checkFaqDownloadSuccess(home, faq.getBusinessDataId()))
						return false;
				return new File(FileUtils.getPatientStoryPath(home, story.getVersionNumber()), "1/index.html").exists();
			}
		});
	}
}
