/*
 * Builds a fixed four-row list for InfoActivity: a header row (type 0) followed by a content row
 * (type 1) for the terms of use, then the same pair for the privacy policy. getView styles headers
 * with a section background, white 18sp single-line text, and shows content rows as parsed HTML.
 * Every row gets the same asset font. No row is enabled, and only position 0 reports itself pinned
 * to PinnedSectionListView.
 */
package com.zensalio.drbone.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zensalio.drbone.R;

class InfoListAdapter extends ArrayAdapter<InfoListItem> implements
com.hb.views.PinnedSectionListView.PinnedSectionListAdapter {

	final InfoActivity activity;
	
	/**
	 * Both entries are the same color, so section % 2 gives the same header background for
	 * sections 0 and 1.
	 */
	private final int[] colorPalette = new int[] { R.color.info_color_dark,
			R.color.info_color_dark };

	public InfoListAdapter(InfoActivity infoActivity, Context context, int resource,
			int textViewResourceId) {
		super(context, resource, textViewResourceId);
		
		activity = infoActivity;
		
		// Both hooks are empty here. onItemAdded is called only for header rows, with the section
		// index as its position argument.
		onSectionCountSet(2);
		// type 0 is a section header, type 1 a content item
		InfoListItem item1 = new InfoListItem(0,
				activity.activityContext.getString(R.string.text_info_terms_of_use));
		item1.section = 0;
		item1.order = 0;
		onItemAdded(item1, 0);
		add(item1);

		InfoListItem item2 = new InfoListItem(1,
				activity.termsOfUse);
		item2.section = 0;
		item2.order = 1;
		add(item2);

		InfoListItem item3 = new InfoListItem(0,
				activity.activityContext.getString(R.string.text_info_privacy_policy));
		item3.section = 1;
		item3.order = 2;
		onItemAdded(item3, 1);
		add(item3);

		InfoListItem item4 = new InfoListItem(1,
				activity.privacyPolicy);
		item4.section = 1;
		item4.order = 3;
		add(item4);
	}

	protected void onSectionCountSet(int count) {
		// implemented by subclass
	}

	protected void onItemAdded(InfoListItem item, int position) {
		// implemented by subclass
	}

	@Override
	public int getItemViewType(int position) {
		// Returns 0 or 1, which must stay below the count of 2 that getViewTypeCount reports.
		return getItem(position).type;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView itemView = (TextView) super.getView(position, convertView,
				parent);
		itemView.setTag("" + position);
		// use a different color for section item views.
		InfoListItem listItem = getItem(position);

		if (listItem.type == 0) {
			itemView.setBackgroundColor(parent.getResources().getColor(
					colorPalette[listItem.section % colorPalette.length]));
			itemView.setTextSize(18);
			itemView.setTextColor(0xFFFFFFFF);
			itemView.setLines(1);
		}
		else {
			// The bound text is turned back into a string so its HTML markup is parsed into styled
			// text on every bind.
			itemView.setText(Html.fromHtml(itemView.getText().toString()));
		}
		// The font is loaded from assets again on every getView call.
		Typeface typeFace = Typeface.createFromAsset(
				activity.activityContext.getAssets(),
				"fonts/MuseoSans_500.otf");
		itemView.setTypeface(typeFace);
		return itemView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returns false for every position, so no row responds to clicks.
		return false;
	}

	@Override
	public boolean isItemViewTypePinned(int position) {
		// Only the first header stays pinned; the second header, at position 2, scrolls like any
		// other row.
		return position == 0;
	}
	
}
