/*
 * Checks how the survey update task stores surveys and what it reports. A first run stores survey
 * 3001 with survey version "1" and reports true. A second run, with nothing newer, reports false
 * and changes nothing. A run against a local backend whose only record changes survey 3001 in
 * version 2 replaces the stored record. Each run is awaited for at most 20 seconds, so a hung task
 * fails the test instead of blocking it.
 */
package com.zensalio.drbone.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zensalio.drbone.TestApp;
import com.zensalio.drbone.dao.PublishInfoDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class UpdateSurveyTaskTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void recordsVersionAndReportsWhenNothingIsNew() throws Exception {
		TestApp.chooseLanguage("Korea-English");
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(new UpdateSurveyTask().execute(context).get(20, TimeUnit.SECONDS));
		PublishInfoDao dao = PublishInfoDao.getSingleBean();
		assertEquals("1", dao.getVersionInfo().getSurveyVersion());
		// The first run leaves both the recorded survey version and the stored survey in place for
		// the second run to compare against.
		assertEquals(3001, dao.getSurvey().getBusinessDataId());

		// nothing above version 1: the task reports false and the stored survey stays
		assertFalse(new UpdateSurveyTask().execute(context).get(20, TimeUnit.SECONDS));
		assertEquals(3001, dao.getSurvey().getBusinessDataId());
		assertEquals("1", dao.getVersionInfo().getSurveyVersion());
	}

	@Test
	public void changedSurveyReplacesTheStoredOne() throws Exception {
		TestApp.chooseLanguage("Korea-English");
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(new UpdateSurveyTask().execute(context).get(20, TimeUnit.SECONDS));

		// a backend that now lists survey 3001 as changed (status 2) in version 2
		Files.write(new File(temp.newFolder("api"), "survey.json").toPath(), ("[{\"BusinessDataId\": 3001,"
				+ " \"SurveyURL\": \"survey/3001/index.html\", \"CountryId\": \"1\", \"LanguageId\": \"1\","
				+ " \"VersionNumber\": 2, \"Status\": 2}]").getBytes(StandardCharsets.UTF_8));
		// Port 0 lets the system pick a free port. The temporary root serves as the data folder,
		// and its api folder holds only the survey.json written above.
		BackendStub backend = BackendStub.start(0, temp.getRoot());
		// Keeps the previous backend.url so the finally block can point later runs back at it
		// after the stub stops.
		String url = System.getProperty("backend.url");
		System.setProperty("backend.url", backend.getBaseUrl());
		try {
			assertTrue(new UpdateSurveyTask().execute(context).get(20, TimeUnit.SECONDS));
		} finally {
			System.setProperty("backend.url", url);
			backend.stop();
		}
		// The stored record for survey 3001 now carries the VersionNumber 2 from the changed
		// record.
		assertEquals("2", PublishInfoDao.getSingleBean().getSurvey(3001).getVersionNumber());
	}
}
