/*
 * SimpleAdapter for reminder rows. On top of the standard map-to-view binding, it computes how
 * many occurrences remain, styles taken rows differently from rows needing action, and enables the
 * take, previous and next controls based on the reminder date. Each row reads its item index from
 * a hidden text view, then pulls totals, interval, dates and taken flags from the same map list
 * given to the base class. Expansion is delegated to the hosting ReminderActivity, so the context
 * must be that activity, or the cast in getView throws.
 */
package com.zensalio.drbone.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zensalio.drbone.R;
import com.zensalio.drbone.activities.ReminderActivity;
import com.zensalio.drbone.search.UiUtils;
import com.zensalio.drbone.widget.RoundProgressBar;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ReminderAdapter extends SimpleAdapter {
	/**
	 * Kept so getView can read map values such as dates and flags that the from/to binding does
	 * not show.
	 */
	private List<? extends Map<String, ?>> items;
	private Context context;

	public ReminderAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		this.context = context;
		this.items = data;
	}

	/**
	 * Whole days from d1 to d2, truncated toward zero. For example, 36 hours gives 1, and -36
	 * hours gives -1.
	 */
	public static int daysBetween(Date d1, Date d2) {
		return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		LinearLayout rootLayout = (LinearLayout)row;
		rootLayout.setLayoutTransition(null);
		
		RelativeLayout header = (RelativeLayout) row.findViewById(R.id.Header);
		RelativeLayout infoPane = (RelativeLayout) row
				.findViewById(R.id.InfoRow);
		LinearLayout indLayout = (LinearLayout) row.findViewById(R.id.Ind);

		ImageView dot = (ImageView) row.findViewById(R.id.Dot);
		ImageView previousButton = (ImageView) row.findViewById(R.id.pre);
		ImageView nextButton = (ImageView) row.findViewById(R.id.nex);
		
		TextView status = (TextView) row.findViewById(R.id.Status);
		TextView remind = (TextView) row.findViewById(R.id.Remind);
		TextView remindDetails = (TextView) row.findViewById(R.id.RemindDetails);
		TextView remember = (TextView) row.findViewById(R.id.Rememeber);
		TextView rememberDetails = (TextView) row.findViewById(R.id.DateToTake);
		
		Button takeButton = (Button) row.findViewById(R.id.TakeButton);
		
		// index of the item this row shows, stored in a hidden view
		TextView hiddenView = (TextView) row.findViewById(R.id.reminder_index);
		// Throws NumberFormatException if the from/to mapping has not placed a number in this
		// view.
		int selectedIndex = Integer.parseInt(hiddenView.getText().toString());

		RoundProgressBar mCircularProgress = (RoundProgressBar) row
				.findViewById(R.id.CircularProgress);
		// Total, Completed and the taken flags are read through toString(), so each key must be
		// present in every item map.
		int total = Integer.parseInt(items.get(selectedIndex).get("Total")
				.toString());
		String interval = items.get(selectedIndex).get("Reminder_Interval")
				.toString();
		mCircularProgress.setMax(total);
		mCircularProgress.setProgress(Integer.parseInt(items
				.get(selectedIndex).get("Completed").toString()));

		// calculate remaining count.
		Date createdDate = (Date) items.get(selectedIndex).get(
				"Reminder_Start_Date");
		Date currentDate = UiUtils.stripTime(new Date());
		// Both dates are stripped, so the difference counts whole calendar days.
		int daysDiff = daysBetween(UiUtils.stripTime(createdDate), currentDate);

		// Only a start date in the past reduces total. Intervals are compared case-insensitively
		// with the localized strings, and an interval that matches none of the three leaves total
		// unchanged.
		if (daysDiff > 0) {
			if (this.context.getString(R.string.daily).equalsIgnoreCase(
					interval)) {
				// One occurrence per elapsed day: a total of 30 that started 4 days ago leaves 26.
				total = total - daysDiff;
			} else if (this.context.getString(R.string.weekly)
					.equalsIgnoreCase(interval)) {

				Date d = UiUtils.stripTime(createdDate);
				Date today = UiUtils.stripTime(new Date());
				// Counts weekly occurrences falling before today. A start 10 days ago puts d at
				// day -10 and day -3, both before today, so total drops by 2.
				while (d.before(today)) {
					total--;
					Calendar c = Calendar.getInstance();
					c.setTime(d);
					c.add(Calendar.DATE, 7);
					d = c.getTime();
				}

			} else if (this.context.getString(R.string.monthly)
					.equalsIgnoreCase(interval)) {
				Date d = UiUtils.stripTime(createdDate);
				Date today = UiUtils.stripTime(new Date());
				// Same loop stepped by calendar months. A start on the 31st steps to the last day
				// of a shorter month, and later steps keep that earlier day.
				while (d.before(today)) {
					total--;
					Calendar c = Calendar.getInstance();
					c.setTime(d);
					c.add(Calendar.MONTH, 1);
					d = c.getTime();
				}
			}
		}

		// When today's occurrence is already taken, it is subtracted once more.
		if (("true").equalsIgnoreCase(items.get(selectedIndex)
				.get("Today_Alarm_Taken").toString())) {
			total = total - 1;
		}

		// Clamped so the progress bar never shows a negative remaining count.
		total = total < 0 ? 0 : total;
		mCircularProgress.setRemianing(total);

		status.setTypeface(Typeface.createFromAsset(this.context.getAssets(),
				"fonts/MuseoSans_500.otf"));
		remind.setTypeface(Typeface.createFromAsset(this.context.getAssets(),
				"fonts/MuseoSans_500.otf"));
		remindDetails.setTypeface(Typeface.createFromAsset(
				this.context.getAssets(), "fonts/MuseoSans_500.otf"));
		remember.setTypeface(Typeface.createFromAsset(this.context.getAssets(),
				"fonts/MuseoSans_500.otf"));
		rememberDetails.setTypeface(Typeface.createFromAsset(
				this.context.getAssets(), "fonts/MuseoSans_500.otf"));
		takeButton.setTypeface(Typeface.createFromAsset(this.context.getAssets(),
				"fonts/MuseoSans_500.otf"));

		// The row tag carries the reminder id for code that later gets this row back.
		row.setTag(items.get(selectedIndex).get("Reminder_ID"));
		boolean isAlarmTaken = false;
		if (("true").equalsIgnoreCase(items.get(selectedIndex)
				.get("Alarm_Taken").toString())) {
			isAlarmTaken = true;
			header.setBackground(context.getResources().getDrawable(
					R.color.reminderview_background));
			int textColor = context.getResources().getColor(
					R.color.selectedReminderText);
			dot.setImageResource(R.drawable.dot_selected);
			status.setText(R.string.status);
			status.setTextColor(textColor);
			remind.setTextColor(textColor);
			rememberDetails.setTextColor(textColor);
			remember.setTextColor(textColor);
			remindDetails.setTextColor(textColor);
			
			ReminderActivity activity = (ReminderActivity) context;
			// expand the selected item
			if (activity != null && activity.hasSelection && activity.selectedPosition == selectedIndex) {
				activity.updateItemView(row, R.drawable.dot_selected, 
						context.getResources().getDrawable(R.color.reminderview_background), 
						context.getResources().getColor(
								R.color.selectedReminderText), View.VISIBLE, true, false);
			}
			else {
				// hide the details of items that are not selected
				infoPane.setVisibility(View.GONE);
				indLayout.setVisibility(View.GONE);
			}


		} else {
			header.setBackground(context.getResources().getDrawable(
					R.color.reminder_background));
			int textColor = context.getResources().getColor(R.color.white);
			dot.setImageResource(R.drawable.dot);
			status.setText(R.string.act_required);
			status.setTextColor(textColor);
			remind.setTextColor(textColor);
			rememberDetails.setTextColor(textColor);
			remember.setTextColor(textColor);
			remindDetails.setTextColor(textColor);

			ReminderActivity activity = (ReminderActivity) context;
			// expand the selected item
			if (activity != null && activity.hasSelection && activity.selectedPosition == selectedIndex) {
				// A selected row that is not yet taken shares the expanded background but keeps
				// the unselected dot and uses dark orange text.
				activity.updateItemView(row, R.drawable.dot_not_selected, 
						context.getResources().getDrawable(R.color.reminderview_background), 
						context.getResources().getColor(
								R.color.darkorangetext), View.VISIBLE, true, false);
			}
			else {
				// hide the details of items that are not selected
				infoPane.setVisibility(View.GONE);
				indLayout.setVisibility(View.GONE);
			}

		}
				

		Date date = (Date) items.get(selectedIndex).get("Reminder_Date");
		// Take and previous are disabled when the reminder date is later than today's midnight or
		// the reminder is already taken. An untaken reminder dated exactly today's midnight keeps
		// them enabled.
		if (UiUtils.stripTime(new Date()).before(date) || isAlarmTaken) {
			takeButton.setEnabled(false);
			takeButton.setTextColor(context.getResources().getColor(
					R.color.graybracket));
			previousButton.setEnabled(false);
			previousButton.setImageResource(R.drawable.reminderbutton_previous_off);
		}

		// Next is disabled when today's midnight is past the reminder date or the reminder is
		// taken, so an untaken row for today or a future date leaves it enabled.
		if (UiUtils.stripTime(new Date()).after(date) || isAlarmTaken) {
			nextButton.setEnabled(false);
			nextButton.setImageResource(R.drawable.reminderbutton_next_off);
		}
		
		return row;
	}
}
