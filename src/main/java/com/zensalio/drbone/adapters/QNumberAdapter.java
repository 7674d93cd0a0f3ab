/*
 * SimpleAdapter for a question list that labels each row from its position as Q01, Q02 and so on.
 * The row at the position fixed at construction is drawn in the question highlight color, and
 * every other row is drawn in white.
 */
package com.zensalio.drbone.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zensalio.drbone.R;

import java.util.List;
import java.util.Map;

public class QNumberAdapter extends SimpleAdapter {
	private Context context;
	/**
	 * Fixed for the adapter's lifetime. A value that matches no position, such as -1, leaves every
	 * row white.
	 */
	private int selectedPosition;

	public QNumberAdapter(Context context,int selectedPosition, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.context = context;
		this.selectedPosition = selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		TextView qLabel = (TextView) row.findViewById(R.id.QID);
		TextView qName = (TextView) row.findViewById(R.id.Q);
		// Numbering is 1-based and zero-padded: position 0 gives Q01 and position 11 gives Q12.
		// From position 99 on, the label has three digits (Q100).
		qLabel.setText("Q" + String.format("%02d", position+1));
		qLabel.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/MuseoSans_500.otf"));
		qName.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/MuseoSans_500.otf"));
		// Both branches set a color because a reused convertView keeps the color from the position
		// it showed before.
		if (position == selectedPosition) {
			qLabel.setTextColor(context.getResources().getColor(
					R.color.blue_Question));
			qName.setTextColor(context.getResources().getColor(
					R.color.blue_Question));
		} else {
			qLabel.setTextColor(context.getResources().getColor(
					R.color.white));
			qName.setTextColor(context.getResources().getColor(
					R.color.white));
		}
		return row;
	}
}
