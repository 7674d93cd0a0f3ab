/*
 * Types part of a FAQ title into the search overlay on the home screen and checks the results. The
 * match is listed under a FAQ header. Clicking it starts FaqListActivity with that FAQ's id and
 * hides the overlay, and the started screen then opens straight into the FAQ's detail.
 */
package com.zensalio.drbone.widget;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.zensalio.drbone.R;
import com.zensalio.drbone.TestApp;
import com.zensalio.drbone.activities.FaqListActivity;
import com.zensalio.drbone.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoneTalkSearchTest {

	@Test
	public void typedFaqTitleIsListedAndOpensThatFaq() throws Exception {
		MainActivity home = TestApp.launchHome().get();
		TestApp.waitForSync(home);
		home.findViewById(R.id.ibtn_actionbar_boneme_search).performClick();
		ViewGroup container = (ViewGroup) home.findViewById(R.id.menu_layout_container);
		// Takes the search overlay as the last child of the menu container, assuming the search
		// button has just added it there.
		BoneTalkSearch search = (BoneTalkSearch) container.getChildAt(container.getChildCount() - 1);
		((SearchView) search.findViewById(R.id.search)).setQuery("osteoporosis", false);

		// Setting the query without submitting it is enough to fill and show the result list.
		ListView list = (ListView) search.findViewById(R.id.list_kollektion);
		assertEquals(View.VISIBLE, list.getVisibility());
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount()); // the FAQ header and the one matching FAQ
		// Position 0 holds the header, so the match is at position 1, and its row view is a
		// TextView showing the question.
		View row = adapter.getView(1, null, list);
		assertEquals("What is osteoporosis?", ((TextView) row).getText().toString());

		// Discards intents started earlier, so the intent read after the item click is the one
		// that click started.
		while (TestApp.started(home) != null)
			;
		// performItemClick calls the list's item click listener just as a tap would.
		list.performItemClick(row, 1, adapter.getItemId(1));
		Intent intent = TestApp.started(home);
		assertEquals(FaqListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1001, intent.getIntExtra("faq_business_data_id", 0));
		assertEquals(View.GONE, search.getVisibility());

		// Builds the FAQ screen from the intent the click started, so it receives the
		// faq_business_data_id extra 1001 and shows that FAQ's detail.
		FaqListActivity faq = Robolectric.buildActivity(FaqListActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, faq.findViewById(R.id.detail_layout).getVisibility());
		assertEquals("What is osteoporosis?",
				((TextView) faq.findViewById(R.id.question_text_view)).getText().toString());
	}
}
