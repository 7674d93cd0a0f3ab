package com.zensalio.drbone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zensalio.drbone.activities.MainActivity;
import com.zensalio.drbone.activities.SelectLanguageActivity;
import com.zensalio.drbone.business.PublishInfoService;
import com.zensalio.drbone.dao.PublishInfoDao;
import com.zensalio.drbone.model.Faq;
import com.zensalio.drbone.model.PatientStory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendStub;

/**
 * Test support: the backend stand-in on a free port with the app pointed at it, a fresh start of
 * the app's process-wide state for each test, and waiting for the app's background work.
 */
public final class TestApp {
	public static final String PREFS = "com.zensalio.drbone.PrefsFile";
	private static BackendStub backend;

	private TestApp() {
	}

	/**
	 * Starts the backend stand-in once per JVM, points backend.url at it, and clears what a new
	 * process would not have: the DAOs' cached database helpers and the home screen's sync flags.
	 */
	public static void start() throws Exception {
		// The server starts once per JVM and stays up, so every test sees the same base URL in
		// backend.url.
		if (backend == null) {
			// Port 0 lets the system pick any free port.
			backend = BackendStub.start(0);
			System.setProperty("backend.url", backend.getBaseUrl());
		}
		// Static fields outlive a test in the same JVM. The helper and its count are cleared
		// together so OpenHelperManager's bookkeeping stays consistent for the next test's
		// application.
		reset(OpenHelperManager.class, "helper", null);
		reset(OpenHelperManager.class, "instanceCount", 0);
		// Without this, each DAO's cached bean and helper would carry over from the test before.
		// These calls clear the cache only, not rows already stored.
		reset(Class.forName("com.zensalio.drbone.dao.PublishInfoDao"), "mDatabaseHelper", null);
		reset(Class.forName("com.zensalio.drbone.dao.PublishInfoDao"), "mSingleBean", null);
		reset(Class.forName("com.zensalio.drbone.dao.ReminderDao"), "mDatabaseHelper", null);
		reset(Class.forName("com.zensalio.drbone.dao.ReminderDao"), "mSingleBean", null);
		// Home syncs only while these flags are false, and waitForSync waits for both to turn
		// true.
		MainActivity.isDataUpdated = false;
		MainActivity.hospitalsUpdated = false;
	}

	private static void reset(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * A later launch as a user who chose English (Korea, ids 1/1) and agreed: the launcher screen
	 * applies the stored choice and consent opens home. Returns the home screen's controller.
	 */
	public static ActivityController<MainActivity> launchHome() throws Exception {
		start();
		Context context = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the launcher built next reads these values.
		context.getSharedPreferences(PREFS, 0).edit().putInt("Country_ID", 1)
				.putInt("Language_ID", 1).putString("Country_Name", "Korea")
				.putString("Language_Name", "English").putBoolean("Agree", true).commit();
		// The launcher runs before home so the stored country and language are in effect when home
		// starts syncing.
		Robolectric.buildActivity(SelectLanguageActivity.class).setup();
		idle();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/**
	 * A first launch on the launcher screen (the default locale shows the list) that picks the
	 * entry shown as item, e.g. "Korea-English". Returns the intent it opens the consent screen
	 * with; nothing is stored yet.
	 */
	public static Intent chooseLanguage(String item) throws Exception {
		start();
		SelectLanguageActivity launcher = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
		final ListView list = (ListView) launcher.findViewById(R.id.languageList);
		// The language list fills after a background load, so its adapter is still null right
		// after setup.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		for (int i = 0; i < list.getCount(); i++) {
			if (item.equals(list.getItemAtPosition(i))) {
				// getView with a null view builds a fresh row, which works even before the list
				// has laid out any children.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return started(launcher);
			}
		}
		throw new AssertionError("no language " + item);
	}

	/**
	 * Waits until the home screen's sync is done: FAQs and hospitals stored, every FAQ's files
	 * and the patient story's files downloaded, so none of its background work outlives the test.
	 */
	public static void waitForSync(final Context context) throws Exception {
		final PublishInfoService service = new PublishInfoService();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				List<Faq> faqs = service.getfaqInfo(context);
				PatientStory story = service.getPatientStoryInfo(context);
				// An empty FAQ list counts as not done. Otherwise the per-FAQ check below would
				// pass without anything downloaded.
				if (!MainActivity.isDataUpdated || !MainActivity.hospitalsUpdated || faqs == null
						|| faqs.isEmpty() || story == null)
					return false;
				for (Faq faq : faqs)
					if (!faq.isDownloadSuccess())
						return false;
				// An empty download list for the story's version means all of its files are on
				// disk.
				return PublishInfoDao.getSingleBean().getDownloadFileList(story.getVersionNumber()).isEmpty();
			}
		});
	}

	/** Runs what is queued on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for at most 20 seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// This is the 20 s deadline.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Background threads post their results to the main looper, so it is drained before
			// each check.
			idle();
			if (condition.call()) {
				return;
			}
			// The condition is checked before the deadline, so a result that arrives on the last
			// poll still passes.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// The sleep lets the app's real background threads make progress between polls.
			Thread.sleep(50);
		}
	}

	/** The activity the given one started last, or null. */
	public static Intent started(Activity activity) {
		// Robolectric removes the intent it returns, so each call gives the next started intent,
		// and null once none is left.
		return shadowOf(activity).getNextStartedActivity();
	}
}
