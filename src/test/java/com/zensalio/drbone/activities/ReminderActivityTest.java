/*
 * Robolectric tests of the reminder screen, which lists reminder alarms for a day picked on a
 * horizontal date strip and edits reminders in a form. Reminders are entered through the form, or
 * stored beforehand with ReminderService.addReminder in openWith. The tests read results back
 * through ReminderService.getAlarmListbyDate, the shadow AlarmManager and the alarm list's rows.
 * The helpers depend on order: row idles the looper before reading a child, and open idles 20 ms
 * so the date strip has scrolled before any tap.
 */
package com.zensalio.drbone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zensalio.drbone.R;
import com.zensalio.drbone.TestApp;
import com.zensalio.drbone.business.ReminderService;
import com.zensalio.drbone.model.Alarm;
import com.zensalio.drbone.model.Reminder;
import com.zensalio.drbone.search.UiUtils;
import com.zensalio.drbone.widget.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderActivityTest {

	@Test
	public void addStoresAndSchedulesAlarmsButNotWithoutName() throws Exception {
		ReminderActivity activity = open();
		activity.findViewById(R.id.ibtn_actionbar_boneme_add).performClick();
		// choose taps a field and picks an item from the alert dialog it opens; items 0 and 1 here
		// give the month-long weekly plan counted below.
		choose(activity, R.id.period_text, 0);
		choose(activity, R.id.interval_text, 1);
		TimePicker picker = (TimePicker) activity.findViewById(R.id.time_picker);
		picker.setHour(9);
		picker.setMinute(30);
		activity.findViewById(R.id.confirm_button).performClick();
		// Confirming without a name must show the toast and store nothing for today.
		assertEquals(activity.getString(R.string.enter_reminder_name), ShadowToast.getTextOfLatestToast());
		assertTrue(today(activity).isEmpty());

		((EditText) activity.findViewById(R.id.name_edittext)).setText("Calcium");
		activity.findViewById(R.id.confirm_button).performClick();
		List<Alarm> alarms = today(activity);
		assertEquals(1, alarms.size());
		assertEquals("Calcium", alarms.get(0).getReminder().getReminderName());
		// 1 month, weekly: days 0, 7, 14, 21 and 28
		assertEquals(5, alarms.get(0).getReminder().getAlarms().size());
		// Each of the five stored alarms is scheduled with AlarmManager, so the two counts match.
		List<?> scheduled = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		assertEquals(5, scheduled.size());
		// The expected trigger is today at 09:30 built from stripTime, so the earliest scheduled
		// alarm must be day 0's.
		Calendar at = Calendar.getInstance();
		at.setTime(UiUtils.stripTime(new Date()));
		at.set(Calendar.HOUR_OF_DAY, 9);
		at.set(Calendar.MINUTE, 30);
		assertEquals(at.getTimeInMillis(), shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
				.peekNextScheduledAlarm().getTriggerAtMs());
		assertEquals("Calcium", text(row(activity, 0), R.id.reminder_name_text));
	}

	@Test
	public void editTakeAndDelete() throws Exception {
		ReminderActivity activity = openWith("Vitamin D", UiUtils.stripTime(new Date()));
		edit(activity);
		((EditText) activity.findViewById(R.id.name_edittext)).setText("Vitamin D3");
		activity.findViewById(R.id.confirm_button).performClick();
		// Saving the edit shows a dialog, and after its existed_no_button is pressed the single
		// row carries the new name.
		ShadowDialog.getLatestDialog().findViewById(R.id.existed_no_button).performClick();
		assertEquals("Vitamin D3", text(row(activity, 0), R.id.reminder_name_text));
		assertEquals(1, list(activity).getCount());

		View row = row(activity, 0);
		// The item click selects the row before its take button is pressed, as edit does before
		// pressing Edit.
		list(activity).performItemClick(row, 0, 0);
		row.findViewById(R.id.alarm_take_btn).performClick();
		Alarm alarm = today(activity).get(0);
		assertTrue(alarm.isTaked());
		// One take marks today's alarm taken and counts one taken day on its reminder.
		assertEquals(1, alarm.getReminder().getTakedDays());

		row = row(activity, 0);
		list(activity).performItemClick(row, 0, 0);
		((ViewGroup) row.findViewById(R.id.items_buttons)).getChildAt(1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.no_button).performClick();
		assertTrue(today(activity).isEmpty());
		assertEquals(0, list(activity).getCount());
	}

	@Test
	public void changedTimePromptsDiscardOnCancel() throws Exception {
		ReminderActivity activity = openWith("Vitamin D", UiUtils.stripTime(new Date()));
		edit(activity);
		activity.findViewById(R.id.cancel_button).performClick();
		// Cancelling an unchanged form hides it and opens no dialog.
		assertEquals(View.GONE, activity.findViewById(R.id.form_layout).getVisibility());

		assertNull(ShadowDialog.getLatestDialog());

		edit(activity);
		// 10:05 to 11:04: the same sum of hour and minute
		TimePicker picker = (TimePicker) activity.findViewById(R.id.time_picker);
		// 10 + 5 and 11 + 4 are both 15, so this change must still be seen as a change, and cancel
		// must ask to discard.
		picker.setHour(11);
		picker.setMinute(4);
		activity.findViewById(R.id.cancel_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.discard_text));
	}

	@Test
	public void tapOnDayListsItsReminders() throws Exception {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.setTime(UiUtils.stripTime(new Date()));
		tomorrow.add(Calendar.DATE, 1);
		ReminderActivity activity = openWith("Calcium", tomorrow.getTime());
		// The reminder starts tomorrow, so today's list is empty until tomorrow's cell is tapped.
		assertEquals(0, list(activity).getCount());

		HorizontalListView strip = (HorizontalListView) activity.findViewById(R.id.date_list);
		// The strip puts today third from the left, so tomorrow is the fourth cell
		View cell = strip.getChildAt(3);
		assertEquals(tomorrow.get(Calendar.DATE), Integer.parseInt(text(cell, R.id.Day)));
		// The tap lands at the cell's horizontal centre at y 10, with down and up 50 ms apart, so
		// the strip gets a short tap inside that cell.
		float x = cell.getLeft() + cell.getWidth() / 2f;
		long now = SystemClock.uptimeMillis();
		strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
		assertEquals(1, list(activity).getCount());
		assertEquals("Calcium", text(row(activity, 0), R.id.reminder_name_text));
	}

	private static ReminderActivity open() throws Exception {
		// The app is launched through home before the reminder screen is built with setup().
		TestApp.launchHome();
		ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class).setup().get();
		// lets the strip's first scroll, posted 10 ms after resume, run
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		return activity;
	}

	/** The screen with a daily reminder at 10:05 for a month from the given day. */
	private static ReminderActivity openWith(String name, Date start) throws Exception {
		// The reminder is stored through the service before open builds the screen, so the list
		// has it on first load; the time goes in both as text and as hour 10, minute 5.
		TestApp.start();
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(new ReminderService().addReminder(new Reminder(1, start, start, 1, name, ""), "10:05 AM", 10, 5, context));
		return open();
	}

	/** Selects the first row and taps its Edit button. */
	private static void edit(ReminderActivity activity) {
		View row = row(activity, 0);
		list(activity).performItemClick(row, 0, 0);
		((ViewGroup) row.findViewById(R.id.items_buttons)).getChildAt(0).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.form_layout).getVisibility());
	}

	private static void choose(ReminderActivity activity, int textId, int item) {
		activity.findViewById(textId).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static List<Alarm> today(Context context) {
		// Reads today's alarms straight from the service, independent of what the list shows.
		return new ReminderService().getAlarmListbyDate(UiUtils.stripTime(new Date()), context);
	}

	private static ListView list(ReminderActivity activity) {
		return (ListView) activity.findViewById(R.id.alarm_list);
	}

	private static View row(ReminderActivity activity, int position) {
		// Idling first lets pending UI work land before the child is read; the tests fetch the row
		// again after each action instead of reusing an earlier view.
		TestApp.idle();
		return list(activity).getChildAt(position);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
