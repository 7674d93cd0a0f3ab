/*
 * Syncs the home screen, opens the FAQ list and walks through it: the two question rows, the first
 * FAQ's three downloaded pages in web views, a link that leaves them, page and FAQ stepping, and
 * the return to the list. waitForPages ties each FAQ load to the hidden loading layout, the page
 * count and the visible navigation row.
 */
package com.zensalio.drbone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zensalio.drbone.R;
import com.zensalio.drbone.TestApp;
import com.zensalio.drbone.search.FileUtils;
import com.zensalio.drbone.widget.SwipeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FaqListActivityTest {

	@Test
	public void listPagesAndNextPreviousPageAndFaq() throws Exception {
		// Without the finished sync the page loader would keep polling for files that are not
		// there yet.
		TestApp.waitForSync(TestApp.launchHome().get());
		final FaqListActivity activity = Robolectric.buildActivity(FaqListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.faq_list_view);
		ListAdapter adapter = list.getAdapter();
		// Row 0 is FAQ 1002, the one opened below.
		assertEquals(2, adapter.getCount());
		View row = adapter.getView(0, null, list);
		assertEquals("Q01", text(row, R.id.QID));
		assertEquals("How can I prevent fractures?", text(row, R.id.faq_item_text_view));

		// FAQ 1002 has three downloaded pages
		list.performItemClick(row, 0, 0);
		waitForPages(activity, 3);
		WebView page = (WebView) activity.pageFlipper.getChildAt(0);
		assertTrue(page instanceof SwipeWebView);
		String url = FileUtils.getFaqIndexUrl(activity, 1002, 1);
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		assertTrue(new File(url.substring("file://".length())).isFile());
		// a link out of the downloaded pages opens in the browser, away from the page's bridges
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.org/"));
		// Returning true keeps the page where it was, and the link goes out as an ACTION_VIEW
		// intent instead.
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		assertEquals(Intent.ACTION_VIEW, TestApp.started(activity).getAction());
		assertEquals("1", text(activity, R.id.current_page_number));
		assertEquals(View.GONE, activity.previousPageButton.getVisibility());

		// Two clicks step from page 1 to page 3; the last page hides next, and stepping back shows
		// it again.
		activity.nextPageButton.performClick();
		activity.nextPageButton.performClick();
		assertEquals("3", text(activity, R.id.current_page_number));
		assertEquals(View.GONE, activity.nextPageButton.getVisibility());
		activity.previousPageButton.performClick();
		assertEquals("2", text(activity, R.id.current_page_number));
		assertEquals(View.VISIBLE, activity.nextPageButton.getVisibility());

		// the next FAQ, 1001, has two pages; the previous one is 1002 again
		activity.findViewById(R.id.next_faq_button).performClick();
		// The question text changes at once, while the pages load later, hence the wait.
		assertEquals("What is osteoporosis?", text(activity, R.id.question_text_view));
		waitForPages(activity, 2);
		activity.findViewById(R.id.previous_faq_button).performClick();
		assertEquals("How can I prevent fractures?", text(activity, R.id.question_text_view));
		waitForPages(activity, 3);

		// back to the questions, which mark the FAQ last open
		activity.findViewById(R.id.question_back_button).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		row = list.getAdapter().getView(0, null, list);
		// getColor gives the resolved color, which is compared with the text color the row
		// actually shows.
		assertEquals(activity.getResources().getColor(R.color.blue_Question),
				((TextView) row.findViewById(R.id.QID)).getCurrentTextColor());
	}

	/** Waits until the loaded FAQ shows its first page of the given number. */
	private static void waitForPages(final FaqListActivity activity, final int pages) throws Exception {
		// TestApp.waitFor runs the main looper between checks, for up to 20 seconds.
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.loadingLayout.getVisibility() == View.GONE;
			}
		});
		assertEquals(pages, activity.pageFlipper.getChildCount());
		assertEquals(String.valueOf(pages), text(activity, R.id.page_total));
		assertEquals(View.VISIBLE, activity.pageNavLayout.getVisibility());
	}

	private static String text(Object parent, int id) {
		// Accepts a row view or the activity; any other parent fails the cast.
		View view = parent instanceof View ? ((View) parent).findViewById(id)
				: ((FaqListActivity) parent).findViewById(id);
		return ((TextView) view).getText().toString();
	}
}
