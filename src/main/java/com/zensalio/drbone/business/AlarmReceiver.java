/*
 * Handles an alarm broadcast by reading the "ID" extra, loading that alarm through ReminderService
 * and, when it exists and is not yet taken, posting a notification whose text is the reminder's
 * name. The alarm id is both the notification id and the PendingIntent request code, so a later
 * alarm with the same id replaces the earlier notification.
 */
package com.zensalio.drbone.business;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zensalio.drbone.R;
import com.zensalio.drbone.activities.SelectLanguageActivity;
import com.zensalio.drbone.model.Alarm;

// 闹钟的广播接收器
public class AlarmReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		// A broadcast without the extra reads as id 0.
		final int id = intent.getIntExtra("ID", 0);
		final ReminderService rs = new ReminderService();
		final Alarm alarm = rs.getAlarmById(id, context);

		if (alarm != null && !alarm.isTaked()) {
			//直接发送系统通知
			final NotificationManager manager = (NotificationManager) context .getSystemService(Context.NOTIFICATION_SERVICE);
			final Notification.Builder builder = new Notification.Builder(context);
			
			final Intent notificationIntent = new Intent(context, SelectLanguageActivity.class);
			final PendingIntent contentIntent = PendingIntent.getActivity(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			final String tickerText = alarm.getReminder().getReminderName();

			builder.setContentIntent(contentIntent).setSmallIcon(R.drawable.ic_launcher)
			.setTicker(tickerText).setContentTitle(context.getString(R.string.set_time)).setContentText(tickerText).setWhen(System.currentTimeMillis()).setAutoCancel(true);

			final Notification notification = builder.getNotification();
			// Assigning rather than adding replaces any other defaults, so only the default sound
			// is used.
			notification.defaults = notification.DEFAULT_SOUND;

			manager.notify(id, notification);
		}
	}

}
