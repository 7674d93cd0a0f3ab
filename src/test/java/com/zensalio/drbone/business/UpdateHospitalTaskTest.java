/*
 * Checks that UpdateHospitalTask adds, updates and deletes hospital rows by record status. A first
 * run against the default backend stores two hospitals. A BackendStub then serves a hospital.json
 * in which 2001 is renamed and 2002 is deleted, and a second run must leave only the renamed
 * hospital. run() starts the task and waits until the AsyncTask reports FINISHED.
 */
package com.zensalio.drbone.business;

import static org.junit.Assert.assertEquals;

import android.content.ContextWrapper;
import android.os.AsyncTask;

import com.zensalio.drbone.TestApp;
import com.zensalio.drbone.model.Configure;
import com.zensalio.drbone.model.Hospital;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class UpdateHospitalTaskTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The screen that starts the task: told when it ends. */
	static class Caller extends ContextWrapper implements OnUpdateHospitalFinished {
		/**
		 * Wraps the Robolectric application, so the caller works as a context without any screen.
		 */
		Caller() {
			super(RuntimeEnvironment.getApplication());
		}

		/**
		 * Left empty because run() waits on the task status instead of this callback.
		 */
		public void updateHospitalFinished() {
		}
	}

	@Test
	public void statusesAddUpdateAndDelete() throws Exception {
		TestApp.start();
		// Country and language are set to 1 to match the CountryId and LanguageId of the served
		// records.
		Configure.country = "1";
		Configure.language = "1";
		Caller caller = new Caller();
		run(caller);
		// An empty filter returns every stored hospital.
		assertEquals(2, new PublishInfoService().getHospitalList(caller, "").size());

		// A backend with later versions: 2001 updated (status 2), 2002 deleted (status 3)
		File api = new File(folder.getRoot(), "api");
		api.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(api, "hospital.json"));
		// The delete record carries only the id, country, language, version and status, so the
		// task must act on status 3 without the other fields.
		out.write(("[{\"BusinessDataId\": 2001, \"HospitalOrClinicId\": 1, \"HospitalName\": \"Seoul Bone Centre\","
				+ " \"Position\": \"37.57,126.98\", \"CountryId\": \"1\", \"LanguageId\": \"1\", \"VersionNumber\": 3, \"Status\": 2},"
				+ " {\"BusinessDataId\": 2002, \"CountryId\": \"1\", \"LanguageId\": \"1\", \"VersionNumber\": 4, \"Status\": 3}]")
				.getBytes(StandardCharsets.UTF_8));
		out.close();
		BackendStub later = BackendStub.start(0, folder.getRoot());
		String url = System.getProperty("backend.url");
		System.setProperty("backend.url", later.getBaseUrl());
		try {
			run(caller);
		} finally {
			// The URL property is process-wide, so it is restored even if the run fails.
			System.setProperty("backend.url", url);
			later.stop();
		}
		List<Hospital> hospitals = new PublishInfoService().getHospitalList(caller, "");
		assertEquals(1, hospitals.size());
		assertEquals("Seoul Bone Centre", hospitals.get(0).getHospitalName());
	}

	private static void run(Caller caller) throws Exception {
		final UpdateHospitalTask task = new UpdateHospitalTask();
		task.execute(caller);
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// An AsyncTask's status becomes FINISHED only after onPostExecute returns, so
				// whatever that step writes is in place when the wait ends.
				return task.getStatus() == AsyncTask.Status.FINISHED;
			}
		});
	}
}
