/*
 * Creates, updates, reads and deletes reminders and their alarms by way of ReminderDao. Every
 * public method first hands the Context to ReminderDao before using its single bean, and turns any
 * exception into a logged false, null, zero or empty result. Creating and updating a reminder work
 * out an end date and an expected number of occurrences from the period and the interval code (1
 * steps a day, 2 a week, 3 a month), then save the reminder. They then walk from a start date to
 * the end date, creating one Alarm row per step and registering each one with AlarmAddManager. A
 * failed alarm insert stops the walk, and rows already written stay.
 */
package com.zensalio.drbone.business;

import android.content.Context;
import android.util.Log;

import com.zensalio.drbone.dao.ReminderDao;
import com.zensalio.drbone.model.Alarm;
import com.zensalio.drbone.model.Reminder;
import com.zensalio.drbone.search.UiUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReminderService {
	
	/**
	 * Saves the reminder and creates one alarm per interval from its start date to its end date.
	 */
	public boolean addReminder(Reminder reminder, String time, int hour, int minute, Context context)
	{
		boolean result = false;
		try {
			ReminderDao.reminderDaoInitContext(context);
			// The period is taken as 30 days per unit here, and the start day counts as day one.
			// So period 2 gives 60 days and an end date 59 days after the start.
			int days = reminder.getPeriod() * 30;	
			Date endDate=addDays(reminder.getStartDate(),days-1);
			reminder.setEndDate(endDate);
			if (reminder.getInterval()==1)
				reminder.setTotaldays(days);
			else if(reminder.getInterval()==2)
			{
				// The weekly count rounds up: 60 days gives 60/7 = 8 with remainder 4, so 9, which
				// matches alarms on days 0, 7, ..., 56.
				int count=days/7;
				if (days%7!=0)count+=1;
				reminder.setTotaldays(count);
			}
			else if (reminder.getInterval()==3)
			{
				// The monthly count starts at the period and gains one when the calendar months
				// span fewer days than the 30-day span. Start Jan 1 with period 2 gives a calendar
				// end of Feb 28 in a non-leap year, and 59 < 60, so the count is 3, matching
				// alarms on Jan 1, Feb 1 and Mar 1.
				int count = reminder.getPeriod();
				Calendar calendar= Calendar.getInstance();
				calendar.setTime(reminder.getStartDate());
				calendar.add(Calendar.MONTH, reminder.getPeriod());
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				Date calendarEndDate= calendar.getTime();
				// The end date stays the 30-day one, not the calendar month end held in calendarEndDate.
				reminder.setEndDate(endDate);
				int totalDays=getTotalDays(reminder.getStartDate(),calendarEndDate);
				if (totalDays<days)
					count+=1;
				reminder.setTotaldays(count);
			}
			// Alarms are created only when the reminder insert returns true, and each alarm
			// carries a reference to this reminder.
			result = ReminderDao.getSingleBean().createReminder(reminder);
			if(result) {
				Date startDate = reminder.getStartDate();
				// Looping while before the end date plus one day makes the end date itself
				// inclusive.
				Date endDateAdd=addDays(reminder.getEndDate(),1);
				Date tempDate=startDate;
				// monthPeriod counts months from the start date, so each monthly alarm is computed
				// from the start and not from the previous alarm. Calendar clamps the day, so a
				// start on Jan 31 yields Feb 28 or 29 and then Mar 31.
				int monthPeriod=1;
				while (tempDate.before(endDateAdd))
				{
					Alarm alarm = new Alarm();
					alarm.setAlarmDate(tempDate);
					alarm.setTaked(false);
					alarm.setReminder(reminder);
					alarm.setTime(time);
					
					// Hour and minute are set on a stripped copy, not on tempDate, so the next
					// step's date is unaffected.
					Date newDate = UiUtils.stripTime(tempDate);
					newDate.setHours(hour);
					newDate.setMinutes(minute);
					alarm.setAlarmDateTime(newDate);
					Alarm newAlarm = ReminderDao.getSingleBean().createAlarm(alarm);
					// An id of 0 counts as a failed insert. The loop then stops with false, and
					// the reminder and any alarms already created stay in place.
					if(newAlarm != null && newAlarm.getId() != 0) {
						//Add alarm to AlarmManager
						AlarmAddManager.AddAlarm(context, newAlarm.getId(), newAlarm.getAlarmDate(), hour, minute);
					}
					else {
						result = false;
						break;
					}
					if (reminder.getInterval()==1)
					{
						tempDate=addDays(tempDate,1);
					}
					else if (reminder.getInterval()==2)
					{
						tempDate=addDays(tempDate,7);
					}else if (reminder.getInterval()==3)
					{
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(reminder.getStartDate());
						calendar.add(Calendar.MONTH, monthPeriod);
						tempDate=calendar.getTime();
						monthPeriod+=1;
					}
				}
			}
		} catch (Exception e) {
			result = false;
			Log.e(ReminderService.class.getName(), "Get alarm list error.", e);
		}
		return result;
	}
	
	/**
	 * Updates the reminder and recreates its alarms from today on.
	 */
	public boolean updateReminder(int id, String name, int period,int interval,String notes, String time, int hour, int minute, Context context) {
		boolean result = false;
		try
		{
			ReminderDao.reminderDaoInitContext(context);
			// When no reminder has this id, nothing changes and false is returned.
			Reminder reminder =ReminderDao.getSingleBean().getReminderById(id);
			if (reminder!=null)
			{
				reminder.setReminderName(name);
				reminder.setPeriod(period);
				reminder.setInterval(interval);
				reminder.setReminderNotes(notes);
				// Here the end date is the start plus the period in calendar months, with no day
				// taken off, so it differs from the one addReminder stores: start Jan 1 with
				// period 1 gives Feb 1.
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(reminder.getStartDate());
				calendar.add(Calendar.MONTH, reminder.getPeriod());
				Date calendarEndDate= calendar.getTime();
				reminder.setEndDate(calendarEndDate);				
				// getTotalDays counts both ends, so Jan 1 to Feb 1 gives 32, and the weekly count
				// is then 32/7+1 = 5.
				int totalDays= getTotalDays(reminder.getStartDate(),calendarEndDate);
				if (reminder.getInterval()==1)
				{
					reminder.setTotaldays(totalDays);
				}
				else if(reminder.getInterval()==2)
				{
					reminder.setTotaldays(totalDays/7+1);
				}
				else if(reminder.getInterval()==3)
				{
					reminder.setTotaldays(reminder.getPeriod());
				}
				// Keeps the taken flag of today's existing alarm for the rebuilt alarm of today.
				// The match uses equals against today's stripped date, so it finds only alarms
				// stored without a time part.
				boolean taken=false;
				for(Alarm alarmExist : reminder.getAlarms())
				{
					if(alarmExist != null && UiUtils.stripTime((new Date())).equals(alarmExist.getAlarmDate()))
					{
						taken = alarmExist.isTaked();
						break;
					}
				}				
				// The reminder is saved first, and only then are alarms from today on deleted and
				// rebuilt. Alarms before today are left as they are.
				result=ReminderDao.getSingleBean().updateReminder(reminder);
				if (result)
				{
					result=ReminderDao.getSingleBean().deleteAlarmFromToday(reminder.getId());
					if (result)
					{	
						// Rebuilding always starts today, whatever the start date, so daily and
						// weekly steps count from today.
						Date startDate = UiUtils.stripTime((new Date()));
						Date endDateAdd=addDays(reminder.getEndDate(),1);
						Date tempDate=startDate;
						int monthPeriod=1;
						while (tempDate.before(endDateAdd))
						{
							Alarm alarm = new Alarm();
							alarm.setAlarmDate(tempDate);
							alarm.setTaked(taken);
							// Only the first new alarm, which falls on today, inherits the flag.
							taken = false;
							alarm.setReminder(reminder);
							alarm.setTime(time);
							// The alarm time is built on a stripped copy, so the alarm date and the
							// loop date keep no hour and minute.
							Date newDate = UiUtils.stripTime(tempDate);
							newDate.setHours(hour);
							newDate.setMinutes(minute);
							alarm.setAlarmDateTime(newDate);
							Alarm newAlarm = ReminderDao.getSingleBean().createAlarm(alarm);
							if(newAlarm != null && newAlarm.getId() != 0) {
								//Add alarm to AlarmManager
								AlarmAddManager.AddAlarm(context, newAlarm.getId(), newAlarm.getAlarmDate(), hour, minute);
							}
							else {
								// Returning here skips updateReminderTotalAndTaken, while the
								// saved reminder and the deleted alarms stay as they are.
								return false;
							}
							if (reminder.getInterval()==1)
							{
								tempDate=addDays(tempDate,1);
							}
							else if (reminder.getInterval()==2)
							{
								tempDate=addDays(tempDate,7);
							}else if (reminder.getInterval()==3)
							{
								// Monthly steps before today are kept, not made again.
								do {
									// Example: start Jan 15, today Mar 10. The first alarm is Mar
									// 10, then Feb 15 is passed over as not after today, and the
									// next alarm is Mar 15.
									Calendar calendar1 = Calendar.getInstance();
									calendar1.setTime(reminder.getStartDate());
									calendar1.add(Calendar.MONTH, monthPeriod);
									tempDate = calendar1.getTime();
									monthPeriod+=1;
								} while (!tempDate.after(startDate));
							}
						}
						// Reached only after every alarm from today to the end date was created.
						result=ReminderDao.getSingleBean().updateReminderTotalAndTaken(reminder.getId());
					}
				}
			}
			
		}catch (Exception e) {
			result = false;
			Log.e(ReminderService.class.getName(), "Get alarm list error.", e);
		}
		return result;
	}
	
	/**
	 * Both a null date and a DAO exception give an empty list.
	 */
	public List<Alarm> getAlarmListbyDate(Date date, Context context) {
		
		if (date == null) {
			return new ArrayList<Alarm>();
		}
		
		List<Alarm> alarmList = new ArrayList<Alarm>();
		try {
			ReminderDao.reminderDaoInitContext(context);
			alarmList = ReminderDao.getSingleBean().getAlarmByDate(date);

		} catch (Exception e) {
			Log.e(ReminderService.class.getName(), "Get alarm list error.", e);
		}

		return alarmList;
	}
	
	public Alarm getAlarmById(int id, Context context)
	{
		// Stays null if the lookup throws.
		Alarm alarm = null;
		try
		{
			ReminderDao.reminderDaoInitContext(context);
			alarm = ReminderDao.getSingleBean().getAlarmById(id);
		}
		catch(Exception e)
		{
			Log.e(ReminderService.class.getName(), "Take alarm error.", e);
		}
		
		return alarm;
	}
	
	public boolean takeAlarm(int id, Context context)
	{
		boolean result = false;
		try {
			ReminderDao.reminderDaoInitContext(context);
			result = ReminderDao.getSingleBean().takeAlarm(id);
		} catch (Exception e) {
			Log.e(ReminderService.class.getName(), "Take alarm error.", e);
		}

		return result;
	}
		
	public boolean deleteReminder(int id, Context context)
	{
		boolean result = false;
		try {
			ReminderDao.reminderDaoInitContext(context);
			result = ReminderDao.getSingleBean().deleteReminder(id);
		} catch (Exception e) {
			Log.e(ReminderService.class.getName(), "Delete reminder error.", e);
		}

		return result;
	}
	
	public boolean deleteReminderWithTaken(int id, Context context)
	{
		boolean result = false;
		try {
			ReminderDao.reminderDaoInitContext(context);
			result = ReminderDao.getSingleBean().deleteReminderWithTaken(id);
		} catch (Exception e) {
			Log.e(ReminderService.class.getName(), "Delete reminder error.", e);
		}

		return result;
	}
	
	/**
	 * Returns 0 if the DAO call throws, so an error reads the same as no match.
	 */
	public long getReminderCountByName(int id, String name, Context context)
	{
		long count = 0;
		try {
			ReminderDao.reminderDaoInitContext(context);
			count = ReminderDao.getSingleBean().getReminderCountByName(id, name);
		} catch (Exception e) {
			Log.e(ReminderService.class.getName(), "Take alarm error.", e);
		}
		
		return count;
	}
	
	/**
	 * Counts calendar days from date1 through date2 inclusive, stepping one day at a time. Equal
	 * dates give 1, Jan 1 to Feb 28 gives 59, and a date1 after date2 gives 0.
	 */
	private int getTotalDays(Date date1,Date date2)
	{
		date2=addDays(date2,1);
		Date tempDate=date1;
		int days=0;
		while(tempDate.before(date2))
		{
			tempDate=addDays(tempDate,1);
			days+=1;
		}
		return days;
	}
	/**
	 * Calendar.add rolls over month and year borders and keeps the time of day, and a negative
	 * count goes back.
	 */
	private Date addDays(Date date, int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, days); 
		return cal.getTime();
	}

}
