/*
 * Checks how ReminderService turns a reminder's period and interval into alarm rows, and how
 * taking, deleting and updating change them. add() stores a reminder that starts on a given day at
 * 8:00 AM and returns it carrying the id the service set. stored() reads the row back through
 * ReminderDao, so each assertion sees persisted state. The expected counts treat period 1 as 30
 * days and intervals 1, 2 and 3 as daily, weekly and monthly.
 */
package com.zensalio.drbone.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zensalio.drbone.TestApp;
import com.zensalio.drbone.dao.ReminderDao;
import com.zensalio.drbone.model.Alarm;
import com.zensalio.drbone.model.Reminder;
import com.zensalio.drbone.search.UiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderServiceTest {
	/**
	 * Both fields are created per test instance; the context is the Robolectric application.
	 */
	private final ReminderService service = new ReminderService();
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void intervalAndPeriodSetAlarms() throws Exception {
		TestApp.start();
		// interval 1, daily: one alarm a day for 30 days
		Reminder daily = stored(add("daily", 1, 1, new Date(130, 0, 1)));
		// Thirty days counted from the first of January, start included, end on the thirtieth.
		assertEquals(30, daily.getTotaldays());
		assertEquals(30, daily.getAlarms().size());
		assertEquals(new Date(130, 0, 30), daily.getEndDate());
		// interval 2, weekly: 60 days, 8 weeks and 4 days, gives 9
		assertEquals(9, stored(add("weekly", 2, 2, new Date(130, 0, 1))).getAlarms().size());
		// interval 3, monthly: a 31-day January holds one, a 28-day February two (Feb 1, Mar 1)
		assertEquals(1, stored(add("january", 1, 3, new Date(130, 0, 1))).getAlarms().size());
		// From the first of February, a 30-day window in a 28-day February runs to the second of
		// March, so the first of March falls inside it and gives the second alarm.
		Reminder february = stored(add("february", 1, 3, new Date(130, 1, 1)));
		assertEquals(2, february.getTotaldays());
		// On the first of March only february's alarm is due: daily ended on the thirtieth of
		// January, weekly's last alarm falls on day 56, the 26th of February, and january's single
		// alarm was on the first of January.
		List<Alarm> march = service.getAlarmListbyDate(new Date(130, 2, 1), context);
		assertEquals(1, march.size());
		assertEquals("february", march.get(0).getReminder().getReminderName());
	}

	@Test
	public void deleteKeepsTakenAlarmsAndFreesTheName() throws Exception {
		TestApp.start();
		Date today = UiUtils.stripTime(new Date());
		int id = add("Calcium", 1, 1, today).getId();
		// An id of -1 matches no reminder, so every reminder with the name counts; passing the
		// reminder's own id leaves it out, giving 0.
		assertEquals(1, service.getReminderCountByName(-1, "Calcium", context));
		assertEquals(0, service.getReminderCountByName(id, "Calcium", context));
		assertTrue(service.takeAlarm(service.getAlarmListbyDate(today, context).get(0).getId(), context));
		// takeAlarm answers false for an id that has no alarm.
		assertFalse(service.takeAlarm(-1, context));

		// a taken alarm keeps its reminder, flagged deleted
		assertTrue(service.deleteReminder(id, context));
		// Of the 30 alarms only the taken one is kept, and the flagged reminder no longer counts
		// by name, so the name can be used again.
		Reminder kept = stored(id);
		assertTrue(kept.isDeleted());
		assertEquals(1, kept.getAlarms().size());
		assertEquals(0, service.getReminderCountByName(-1, "Calcium", context));

		// deleteReminderWithTaken removes the reminder together with its taken alarm, and answers
		// false once nothing is left to delete.
		assertTrue(service.deleteReminderWithTaken(id, context));
		assertNull(stored(id));
		assertTrue(service.getAlarmListbyDate(today, context).isEmpty());
		assertFalse(service.deleteReminderWithTaken(id, context));
	}

	@Test
	public void updateMakesAlarmsAgainFromToday() throws Exception {
		TestApp.start();
		Date today = UiUtils.stripTime(new Date());
		// a new time keeps today's alarm on today's date
		int daily = add("daily", 1, 1, today).getId();
		// The 9:30 update rebuilds the alarms from today, and today's alarm must be neither lost
		// nor doubled.
		assertTrue(service.updateReminder(daily, "daily", 1, 1, "", "9:30 AM", 9, 30, context));
		assertEquals(1, service.getAlarmListbyDate(today, context).size());
		// monthly, started three months ago: the past months keep their one alarm each
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(today);
		calendar.add(Calendar.MONTH, -3);
		// Period 6 with interval 3 spans several months and starts three months back, so part of
		// it lies in the past.
		int monthly = add("monthly", 6, 3, calendar.getTime()).getId();
		// One month forward lands on a past month, which must still hold exactly its one alarm
		// after the update.
		calendar.add(Calendar.MONTH, 1);
		assertTrue(service.updateReminder(monthly, "monthly", 6, 3, "", "8:00 AM", 8, 0, context));
		assertEquals(1, service.getAlarmListbyDate(calendar.getTime(), context).size());
	}

	private Reminder add(String name, int period, int interval, Date start) {
		Reminder reminder = new Reminder(period, start, start, interval, name, "");
		// addReminder sets the reminder's id, and callers read that id afterwards.
		assertTrue(service.addReminder(reminder, "8:00 AM", 8, 0, context));
		return reminder;
	}

	private Reminder stored(Reminder reminder) {
		return stored(reminder.getId());
	}

	private Reminder stored(int id) {
		// Returns null once the reminder row is gone.
		return ReminderDao.getSingleBean().getReminderById(id);
	}
}
