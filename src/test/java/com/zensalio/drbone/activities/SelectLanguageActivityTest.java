/*
 * Robolectric tests of the first screen, which fetches the country-language list from the backend
 * at the address in the backend.url system property and, on a choice, starts PrivacyActivity with
 * the country and language IDs and names. The tests cover the normal list, a saved choice that
 * skips the list, an unreachable backend with a retry, and a Korean locale whose list has no
 * Korean entry. Tests that change backend.url or the default locale restore them in finally, since
 * both are process-wide and would carry into later tests.
 */
package com.zensalio.drbone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zensalio.drbone.R;
import com.zensalio.drbone.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.Callable;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class SelectLanguageActivityTest {
	/**
	 * Holds the one-entry language file the stub backend serves in the Korean locale test, and is
	 * removed after each test.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * The list gets its adapter once the fetched languages arrive, so a non-null adapter marks the
	 * fetch as done.
	 */
	private static void waitForList(final ListView list) throws Exception {
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
	}

	@Test
	public void firstLaunchListsBackendLanguagesAndChoiceOpensConsent() throws Exception {
		TestApp.start();
		SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.languageList);
		waitForList(list);
		// The select button swaps the welcome layout for the language list.
		activity.findViewById(R.id.selectButton).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.languageLayout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.welcomeLayout).getVisibility());
		// the backend's three entries, with the local Thai entry put before the last one
		assertEquals(4, list.getCount());
		assertEquals("Korea-English", list.getItemAtPosition(0));
		assertEquals("Korea-Korean", list.getItemAtPosition(1));
		assertEquals("Thailand-Thai", list.getItemAtPosition(2));
		assertEquals("Taiwan-Chinese", list.getItemAtPosition(3));

		// Item 3 is "Taiwan-Chinese", so the started intent must carry IDs 2 and 3 and the names
		// from the two halves of that entry.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		Intent consent = TestApp.started(activity);
		assertEquals(PrivacyActivity.class.getName(), consent.getComponent().getClassName());
		assertEquals(2, consent.getIntExtra("Country_ID", 0));
		assertEquals(3, consent.getIntExtra("Language_ID", 0));
		assertEquals("Taiwan", consent.getStringExtra("Country_Name"));
		assertEquals("Chinese", consent.getStringExtra("Language_Name"));
		// The default here is true, so only an explicit false on a fresh choice passes.
		assertFalse(consent.getBooleanExtra("Need_Splash", true));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void savedChoiceGoesStraightOn() throws Exception {
		TestApp.start();
		// commit, unlike apply, writes before returning, so the choice is stored before the
		// activity is built.
		RuntimeEnvironment.getApplication().getSharedPreferences(TestApp.PREFS, 0).edit()
				.putInt("Country_ID", 1).putInt("Language_ID", 2).putString("Country_Name", "Korea")
				.putString("Language_Name", "Korean").putBoolean("Agree", true).commit();
		SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
		Intent consent = TestApp.started(activity);
		assertEquals(PrivacyActivity.class.getName(), consent.getComponent().getClassName());
		assertEquals(2, consent.getIntExtra("Language_ID", 0));
		assertEquals("Korean", consent.getStringExtra("Language_Name"));
		// With a saved choice the splash is asked for; the default false means only an explicit
		// true passes.
		assertTrue(consent.getBooleanExtra("Need_Splash", false));
		assertTrue(activity.isFinishing());

		// consent was given before: the consent screen hands on to home, then the splash on top
		PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, consent).setup().get();
		// The two calls to TestApp.started return the splash intent and then home's.
		assertEquals(SplashActivity.class.getName(), TestApp.started(privacy).getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), TestApp.started(privacy).getComponent().getClassName());
		assertTrue(privacy.isFinishing());
	}

	@Test
	public void unreachableBackendLeavesRetryThatOpensList() throws Exception {
		TestApp.start();
		String backend = System.getProperty("backend.url");
		// Binding to port 0 gets a free port from the system, and closing it at once leaves a port
		// with nothing listening.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		System.setProperty("backend.url", "http://127.0.0.1:" + closedPort + "/");
		final SelectLanguageActivity activity;
		try {
			activity = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
			// waitFor ends when the loading layout is gone, the sign that the failed fetch has
			// finished.
			TestApp.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return activity.findViewById(R.id.loadingLayout).getVisibility() == View.GONE;
				}
			});
		} finally {
			// finally restores the property, so the retry below reaches the working backend.
			System.setProperty("backend.url", backend);
		}
		ListView list = (ListView) activity.findViewById(R.id.languageList);
		// A failed fetch leaves no adapter, a network toast and the select button shown for a
		// retry.
		assertNull(list.getAdapter());
		assertEquals(activity.getString(R.string.check_network), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.selectButton).getVisibility());

		// with the backend back, the button fetches again and opens the list once it arrives
		activity.findViewById(R.id.selectButton).performClick();
		waitForList(list);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.languageLayout).getVisibility());
		assertEquals(4, list.getCount());
	}

	@Test
	public void koreanLocaleWithoutKoreanChoosesFromTheList() throws Exception {
		TestApp.start();
		// The api folder gets a multilanguage.json with a single Korea-English entry, and
		// BackendStub serves the temp root on port 0.
		Files.write(new File(temp.newFolder("api"), "multilanguage.json").toPath(),
				"[{\"LanguageId\": 1, \"LanguageName\": \"English\", \"CountryId\": 1, \"CountryName\": \"Korea\"}]"
						.getBytes(StandardCharsets.UTF_8));
		BackendStub backend = BackendStub.start(0, temp.getRoot());
		String url = System.getProperty("backend.url");
		System.setProperty("backend.url", backend.getBaseUrl());
		Locale locale = Locale.getDefault();
		// Locale.KOREA with no Korean entry in the served list is the case under test.
		Locale.setDefault(Locale.KOREA);
		try {
			SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
			ListView list = (ListView) activity.findViewById(R.id.languageList);
			waitForList(list);
			// The list does load, yet the screen still shows the network toast in this case, and
			// the user picks from the list.
			assertEquals(activity.getString(R.string.check_network), ShadowToast.getTextOfLatestToast());
			activity.findViewById(R.id.selectButton).performClick();
			assertEquals(View.VISIBLE, activity.findViewById(R.id.languageLayout).getVisibility());
			// One served entry yields two rows with the served one at position 1, so an entry is
			// added before it.
			assertEquals(2, list.getCount());
			assertEquals("Korea-English", list.getItemAtPosition(1));
		} finally {
			Locale.setDefault(locale);
			System.setProperty("backend.url", url);
			backend.stop();
		}
	}
}
