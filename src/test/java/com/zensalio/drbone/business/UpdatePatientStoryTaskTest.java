/*
 * Checks that UpdatePatientStoryTask updates a stored patient story in place and then deletes it,
 * following the status of the backend's records. The home sync stores story 4001 at version 1. The
 * test copies the default backend's story files into a temporary folder and serves them with a
 * patientstory.json built by record(). It then runs the task three times: with the interactivity
 * manifest moved away, with the manifest back, and with a delete record added.
 */
package com.zensalio.drbone.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensalio.drbone.TestApp;
import com.zensalio.drbone.activities.MainActivity;
import com.zensalio.drbone.dao.PublishInfoDao;
import com.zensalio.drbone.model.PatientStory;
import com.zensalio.drbone.search.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class UpdatePatientStoryTaskTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Concatenating a double prints it with a decimal point, so a version of 2 gives the title
	 * Story 2.0 and a VersionNumber of 2.0.
	 */
	private static String record(double version, int status) {
		return "{\"BusinessDataId\": 4001, \"Title\": \"Story " + version + "\", \"UnzipPath\": \"patientstory/4001/\","
				+ " \"CountryId\": \"1\", \"LanguageId\": \"1\", \"VersionNumber\": " + version + ", \"Status\": " + status + "}";
	}

	/**
	 * Copies a directory tree recursively; Files.copy throws if a target file already exists, so
	 * the target must be new.
	 */
	private static void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			to.mkdirs();
			for (File child : from.listFiles())
				copy(child, new File(to, child.getName()));
		} else {
			Files.copy(from.toPath(), to.toPath());
		}
	}

	@Test
	public void updateAndDeleteStatuses() throws Exception {
		// status 1 (add) is the home sync's: version 1 stored and downloaded
		final MainActivity home = TestApp.launchHome().get();
		TestApp.waitForSync(home);
		final PublishInfoService service = new PublishInfoService();
		final int id = service.getPatientStoryInfo(home).getId();

		// a backend that now lists an update of the story as version 2, then its delete as version 3
		copy(new File(BackendStub.DEFAULT_DATA, "patientstory"), new File(temp.getRoot(), "patientstory"));
		File list = new File(temp.newFolder("api"), "patientstory.json");
		Files.write(list.toPath(), ("[" + record(2, 2) + "]").getBytes(StandardCharsets.UTF_8));
		BackendStub backend = BackendStub.start(0, temp.getRoot());
		String url = System.getProperty("backend.url");
		System.setProperty("backend.url", backend.getBaseUrl());
		try {
			// with the update's interactivity manifest missing, the stored story stays as it was
			File manifest = new File(temp.getRoot(), "patientstory/4001/patientstory_interactivity.json");
			File away = new File(temp.getRoot(), "interactivity.json");
			Files.move(manifest.toPath(), away.toPath());
			// Waiting on the task's own result is enough here, because nothing is expected to
			// change.
			new UpdatePatientStoryTask().execute(home).get(20, TimeUnit.SECONDS);
			assertEquals(1.0, service.getPatientStoryInfo(home).getVersionNumber(), 0);
			assertTrue(service.getPatientStoryInfo(home).getInteractivityString().contains("story_01.mp4"));
			Files.move(away.toPath(), manifest.toPath());

			new UpdatePatientStoryTask().execute(home);
			// The wait needs both the version 2.0 row and an empty list of DownloadFile rows at
			// 2.0, so the file checks run only after every queued file at that version is off the
			// list.
			TestApp.waitFor(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					PatientStory story = service.getPatientStoryInfo(home);
					return story.getVersionNumber() == 2.0
							&& PublishInfoDao.getSingleBean().getDownloadFileList(2.0).isEmpty();
				}
			});
			// the update rewrites the stored row and downloads into the new version's folder
			PatientStory updated = service.getPatientStoryInfo(home);
			// The same local id shows the update rewrote the existing row.
			assertEquals(id, updated.getId());
			assertEquals("Story 2.0", updated.getTitle());
			assertTrue(updated.getInteractivityString().contains("story_01.mp4"));
			// Files go into the folder for version 2.0, not the one for version 1.
			assertTrue(new File(FileUtils.getPatientStoryPath(home, 2.0), "1/index.html").isFile());
			assertTrue(service.checkVideoDownloadSuccess(home, "2.0", "story_01.mp4"));

			// the delete removes the story
			Files.write(list.toPath(), ("[" + record(2, 2) + "," + record(3, 3) + "]").getBytes(StandardCharsets.UTF_8));
			new UpdatePatientStoryTask().execute(home);
			TestApp.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// getPatientStoryInfo returns null once no story is stored.
					return service.getPatientStoryInfo(home) == null;
				}
			});
		} finally {
			// The property is restored and the stub stopped in finally, so a failed wait cannot
			// leave the URL pointing at a stopped server.
			System.setProperty("backend.url", url);
			backend.stop();
		}
	}
}
