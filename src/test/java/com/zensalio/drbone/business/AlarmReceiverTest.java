/*
 * Checks that AlarmReceiver posts a notification for a scheduled reminder dose and stays silent
 * for a dose already taken. A reminder added through ReminderService schedules alarms with the
 * AlarmManager. The test pulls the two earliest from the shadow, marks the second taken using the
 * ID extra in its intent, and delivers both intents to the receiver by hand.
 */
package com.zensalio.drbone.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zensalio.drbone.TestApp;
import com.zensalio.drbone.model.Reminder;
import com.zensalio.drbone.search.UiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	@Test
	public void scheduledAlarmNotifiesWithNameUnlessTaken() throws Exception {
		TestApp.start();
		Context context = RuntimeEnvironment.getApplication();
		Date today = UiUtils.stripTime(new Date());
		assertTrue(new ReminderService().addReminder(new Reminder(1, today, today, 2, "Calcium", ""), "8:00 AM", 8, 0, context));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		// getNextScheduledAlarm removes the alarm it returns, so the two calls yield the two
		// earliest alarms in order rather than the same one twice.
		Intent first = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		Intent second = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		// The taken state is set before either intent is delivered, so the receiver has to look it
		// up at the moment it runs.
		assertTrue(new ReminderService().takeAlarm(second.getIntExtra("ID", 0), context));

		new AlarmReceiver().onReceive(context, first);
		new AlarmReceiver().onReceive(context, second);
		List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		// Only the first intent's notification is expected, and its text is the reminder name.
		assertEquals(1, shown.size());
		assertEquals("Calcium", shadowOf(shown.get(0)).getContentText());
	}
}
