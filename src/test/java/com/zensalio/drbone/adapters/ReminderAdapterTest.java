/*
 * Checks how ReminderAdapter counts days and how many doses a reminder row's progress ring reports
 * as remaining. The day test calls the static daysBetween directly. The count test builds one row
 * map per case with remaining(), lets the adapter inflate and bind it under a ReminderActivity's
 * list, then draws the ring and reads its count. Start dates come from ago(), which counts back
 * from today's midnight, so each expected count holds at whatever time of day the test runs.
 */
package com.zensalio.drbone.adapters;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ListView;

import com.zensalio.drbone.R;
import com.zensalio.drbone.TestApp;
import com.zensalio.drbone.activities.ReminderActivity;
import com.zensalio.drbone.search.UiUtils;
import com.zensalio.drbone.widget.RoundProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderAdapterTest {

	@Test
	public void daysBetweenTruncatesTowardZero() {
		// The deprecated Date constructor takes the year as an offset from 1900 and a zero-based
		// month, so this is midnight on the first of January; the dates below are noon of the next
		// day.
		Date start = new Date(126, 0, 1);
		// The gap is 1.5 days forward, which gives 1, and 1.5 days backward, which gives -1 rather
		// than -2, so the result is truncated toward zero, not floored.
		assertEquals(1, ReminderAdapter.daysBetween(start, new Date(126, 0, 2, 12, 0)));
		assertEquals(-1, ReminderAdapter.daysBetween(new Date(126, 0, 2, 12, 0), start));
	}

	@Test
	public void remainingCountFollowsInterval() throws Exception {
		// The activity is both the adapter's context and the owner of the list each row is bound
		// under.
		TestApp.launchHome();
		ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class).setup().get();
		// daily: one a past day
		assertEquals(26, remaining(activity, activity.getString(R.string.every_day), ago(Calendar.DATE, 4), 30, false));
		// weekly: the starts 10 and 3 days ago
		assertEquals(3, remaining(activity, activity.getString(R.string.every_2_days), ago(Calendar.DATE, 10), 5, false));
		// monthly: the starts a month and 3 days ago and 3 days ago
		Date monthly = ago(Calendar.DATE, 3);
		// Date normalizes a month of -1 into December of the year before, and a day missing from
		// the earlier month rolls forward into the following one.
		monthly.setMonth(monthly.getMonth() - 1);
		// Three doses less the two the assertion treats as past leaves one.
		assertEquals(1, remaining(activity, activity.getString(R.string.every_3_days), monthly, 3, false));
		// started yesterday afternoon: one past day
		Date afternoon = ago(Calendar.DATE, 1);
		// A start at 15:00 yesterday must still count one whole past day, so the hour of the start
		// cannot shift the count: 30 less 1 gives 29.
		afternoon.setHours(15);
		assertEquals(29, remaining(activity, activity.getString(R.string.every_day), afternoon, 30, false));
		// started today: none past, today's taken one counts
		assertEquals(29, remaining(activity, activity.getString(R.string.every_day), ago(Calendar.DATE, 0), 30, true));
		// never below zero
		assertEquals(0, remaining(activity, activity.getString(R.string.every_day), ago(Calendar.DATE, 40), 30, false));
		// a reminder of no doses still draws its ring
		assertEquals(0, remaining(activity, activity.getString(R.string.every_day), ago(Calendar.DATE, 0), 0, false));
	}

	/**
	 * Returns today's midnight moved back by amount units of the given Calendar field;
	 * Calendar.add carries across month and year ends, and an amount of 0 gives today's midnight.
	 */
	private static Date ago(int field, int amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(UiUtils.stripTime(new Date()));
		calendar.add(field, -amount);
		return calendar.getTime();
	}

	/** The remaining count a row shows, bound as ReminderActivity binds its list. */
	private static int remaining(ReminderActivity activity, String interval, Date start, int total, boolean todayTaken) {
		// Only Total, Reminder_Start_Date, Reminder_Interval and Today_Alarm_Taken change between
		// cases; the other entries are fixed so the row carries every key a bound reminder has.
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("Reminder_Index", 0);
		item.put("Reminder_ID", 1);
		item.put("Alarm_Taken", false);
		item.put("Completed", 0);
		item.put("Total", total);
		item.put("Reminder_Time", "8:00 AM");
		item.put("Reminder_End_Date", "");
		item.put("Reminder_Date", UiUtils.stripTime(new Date()));
		item.put("Reminder_Start_Date", start);
		item.put("Reminder_Name", "Calcium");
		item.put("Reminder_Interval", interval);
		item.put("Today_Alarm_Taken", todayTaken);
		List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		items.add(item);
		// The key array and the view-id array pair up by position: Reminder_Time goes to
		// reminder_time_text, Reminder_End_Date to reminder_end_date_text, and so on.
		ReminderAdapter adapter = new ReminderAdapter(activity, items, R.layout.item_reminder_list,
				new String[] {"Reminder_Time", "Reminder_End_Date", "Reminder_Name", "Reminder_Interval", "Reminder_Index"},
				new int[] {R.id.reminder_time_text, R.id.reminder_end_date_text, R.id.reminder_name_text,
						R.id.reminder_interval_text, R.id.reminder_index});
		ListView list = (ListView) activity.findViewById(R.id.alarm_list);
		// A null convertView makes the adapter inflate a fresh row, and the list is passed as the
		// parent so the row is built as it would be under the activity's list.
		RoundProgressBar ring = (RoundProgressBar) adapter.getView(0, null, list).findViewById(R.id.CircularProgress);
		// The ring is drawn into a 400 by 200 bitmap before its count is read, so a ring that
		// cannot be drawn, such as one with a total of zero, fails the test.
		ring.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));
		return ring.getRemianing();
	}
}
