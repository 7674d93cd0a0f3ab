/*
 * Checks the info screen's four rows. With Korea-English chosen, rows 1 and 3 show the terms and
 * privacy texts from the backend, rendered from HTML; with Taiwan-Chinese, which the backend
 * lacks, they show the app's built-in texts.
 */
package com.zensalio.drbone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zensalio.drbone.R;
import com.zensalio.drbone.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

	@Test
	public void showsTermsAndPrivacyFromBackend() throws Exception {
		// The returned consent intent is unused; the info screen is built directly.
		TestApp.chooseLanguage("Korea-English");
		InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.section_list_view);
		// The texts arrive after setup, so the test waits for row 1 before counting rows.
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getItemAtPosition(1).toString().contains("It does not replace advice from your doctor.");
			}
		});
		ListAdapter adapter = list.getAdapter();
		assertEquals(4, adapter.getCount());
		assertTrue(adapter.getItem(3).toString().contains("sends no personal data"));
		// a text row shows the HTML rendered, not its markup
		String shown = ((TextView) adapter.getView(1, null, list)).getText().toString();
		assertTrue(shown.contains("Terms of Use"));
		assertFalse(shown.contains("<p>"));
	}

	@Test
	public void showsBuiltInTextsWhenNoneStored() throws Exception {
		// the backend has no terms for Taiwan/Chinese
		TestApp.chooseLanguage("Taiwan-Chinese");
		InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
		// A single pass of the main looper runs the queued work before the rows are read.
		TestApp.idle();
		ListView list = (ListView) activity.findViewById(R.id.section_list_view);
		// Rows 1 and 3 hold R.string.non_terms and R.string.non_policy.
		assertEquals(activity.getString(R.string.non_terms), list.getItemAtPosition(1).toString());
		assertEquals(activity.getString(R.string.non_policy), list.getItemAtPosition(3).toString());
	}
}
