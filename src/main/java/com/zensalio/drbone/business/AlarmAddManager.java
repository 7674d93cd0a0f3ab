package com.zensalio.drbone.business;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Date;

/**
 * Schedules a one-shot broadcast to AlarmReceiver carrying the alarm id.
 */
public class AlarmAddManager {

	/**
	 * 新增闹钟
	 * @param context
	 * @param id
	 * @param date 日期
	 * @param hour 小时
	 * @param minute 分钟
	 */
	public static void AddAlarm(final Context context, final int id, final Date date, final int hour, final int minute)
    {
        final AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        
        final Intent intent = new Intent(context, AlarmReceiver.class); //创建即将广播的Intent
        intent.putExtra("ID", id);

        final Calendar calendar = Calendar.getInstance();
        @SuppressWarnings("deprecation")
		final Date alarmTime = new Date(date.getYear(), date.getMonth(), date.getDate(), hour, minute);
        calendar.setTime(alarmTime);

        // Request code id keeps one PendingIntent per alarm; the flag value is
        // FLAG_UPDATE_CURRENT, so rescheduling the same id replaces its extras.
        final PendingIntent operation = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP: wall-clock time that wakes the device.
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), operation);//设定闹铃广播	
    }
}
