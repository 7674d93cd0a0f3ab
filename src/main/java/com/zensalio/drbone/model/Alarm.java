/*
 * ORMLite entity for one scheduled alarm that belongs to a Reminder, also Serializable;
 * ReminderDao queries it by its reminder_id, alarmDate and isTaked columns.
 */
package com.zensalio.drbone.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

public class Alarm implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField(generatedId=true)
	private int id;  
	@DatabaseField
	private String time;
	@DatabaseField
	private Date alarmDateTime;
	/**
	 * getAlarmByDate matches this value exactly and deleteAlarmFromToday compares it with ge;
	 * alarmDateTime serves only as the sort order.
	 */
	@DatabaseField
	private Date alarmDate;
	@DatabaseField
	private boolean isTaked;
	/**
	 * Stored as the reminder's id in the column reminder_id; foreignAutoRefresh loads the full
	 * Reminder whenever an alarm is queried.
	 */
	@DatabaseField(foreign = true, columnName = "reminder_id", foreignAutoRefresh = true)
	private Reminder reminder;
	

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public Date getAlarmDate() {
		return alarmDate;
	}
	public Date getAlarmDateTime() {
		return alarmDateTime;
	}
	public int getId() {
		return id;
	}
	public Reminder getReminder() {
		return reminder;
	}
	public String getTime() {
		return time;
	}
	public boolean isTaked() {
		return isTaked;
	}
	public void setAlarmDate(Date alarmDate) {
		this.alarmDate = alarmDate;
	}
	public void setAlarmDateTime(Date alarmDateTime) {
		this.alarmDateTime = alarmDateTime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setReminder(Reminder reminder) {
		this.reminder = reminder;
	}
	public void setTaked(boolean isTaked) {
		this.isTaked = isTaked;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
