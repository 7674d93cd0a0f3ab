/*
 * Grid adapter that shows each date in a list as a fixed-size cell with a two-digit day and a
 * month name from UiUtils. The cell size is computed once from the display size when the adapter
 * is built. While building cells, it records the view for the position held in selectedPosition so
 * callers can reach the selected cell.
 */
package com.zensalio.drbone.adapters;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensalio.drbone.R;
import com.zensalio.drbone.search.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<Date> dates;

	private int itemWidth;
	private int itemHeight;
	
	/**
	 * Set by callers and 0 by default, so the first cell counts as selected until it is changed.
	 * selectedView is assigned only when getView builds that position, so it stays null until
	 * then.
	 */
	public int selectedPosition;
	public View selectedView;

	public DateGridAdapter(Context context, List<Date> dates) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.dates = dates;

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Read once here, not per cell. Example: a 1080x1920 display gives cells 1080/5 = 216 px
		// wide and (int)(1920/5.5) = 349 px tall.
		itemWidth = size.x / 5;
		itemHeight = (int) (size.y / 5.5);
	}

	@Override
	public int getCount() {
		return dates.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and convertView is not used, so each call returns a
		// fresh view.
		View view = inflater.inflate(R.layout.dategrid_cell, null);

		View gridLayout = view.findViewById(R.id.gridLayout);
		LayoutParams lp = gridLayout.getLayoutParams();
		lp.width = itemWidth;
		lp.height = itemHeight;
		gridLayout.setLayoutParams(lp);

		Date date = dates.get(position);
		String day = new SimpleDateFormat("dd", Locale.US).format(date);
		// The month is formatted as two digits and parsed back to an int, so "03" becomes 3,
		// before UiUtils maps that number to a name.
		String month = new SimpleDateFormat("MM", Locale.US).format(date);

		TextView dayTextView = (TextView) view.findViewById(R.id.Day);
		dayTextView.setTypeface(Typeface.createFromAsset(
				context.getAssets(), "fonts/MuseoSans_700.otf"));
		dayTextView.setText(day);

		TextView monthTextView = (TextView) view.findViewById(R.id.Month);
		monthTextView.setTypeface(Typeface.createFromAsset(
				context.getAssets(), "fonts/MuseoSans_500.otf"));
		monthTextView.setText(UiUtils.getMonthName(context,
				Integer.parseInt(month)));

		ImageView markerImageView=(ImageView)view.findViewById(R.id.marker);
		// A later call for the same position replaces selectedView with the newest view built for
		// it.
		if (selectedPosition == position) {
			selectedView = view;
		}
		
		return view;
	}
}
