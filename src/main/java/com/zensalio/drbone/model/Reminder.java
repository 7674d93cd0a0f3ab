/*
 * Stores one reminder as an ORMLite row: a named date range with notes, an interval and a period,
 * two day counters and a deleted flag, plus the Alarm rows linked to it. The full constructor sets
 * only the schedule and text fields. The id, the counters and the flag keep their defaults until
 * they are set or the row is saved.
 */
package com.zensalio.drbone.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.io.Serializable;
import java.util.Date;

public class Reminder implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * With eager = true, ORMLite loads the linked Alarm rows along with the reminder when it is
	 * read. On an object built with either constructor this stays null unless setAlarms or the DAO
	 * supplies it.
	 */
	@ForeignCollectionField(eager = true)
	private ForeignCollection<Alarm> alarms;
	/**
	 * Saved as a column like the others. Setting it changes only the flag and does not remove the
	 * row from the table.
	 */
	@DatabaseField
	private boolean isDeleted;
	@DatabaseField
    private Date startDate;
	@DatabaseField
    private Date endDate;
	@DatabaseField
    private int interval;
	@DatabaseField
    private int period;
	@DatabaseField
    private String reminderName;
	@DatabaseField
    private String reminderNotes;
	/**
	 * The two day counters have no constructor argument, so both start at 0 and change only
	 * through their setters or when a row is read.
	 */
	@DatabaseField
	private int takedDays;
	@DatabaseField
	private int totaldays;
	
	/**
	 * ORMLite needs this no-argument constructor to build objects for the rows it reads.
	 */
	public Reminder() {
	}

	public Reminder(int period, Date startDate, Date endDate, int interval,
			String reminderName, String reminderNotes) {
		super();
		this.period = period;
		this.startDate = startDate;
		this.endDate = endDate;
		this.interval = interval;
		this.reminderName = reminderName;
		this.reminderNotes = reminderNotes;
	}

	public ForeignCollection<Alarm> getAlarms() {
		return alarms;
	}

	public Date getEndDate() {
		return endDate;
	}

	public int getId() {
		return id;
	}

	public int getInterval() {
		return interval;
	}

	public int getPeriod() {
		return period;
	}

	public String getReminderName() {
		return reminderName;
	}

	public String getReminderNotes() {
		return reminderNotes;
	}

	public Date getStartDate() {
		return startDate;
	}
	
	
	public int getTakedDays() {
		return takedDays;
	}

	public int getTotaldays() {
		return totaldays;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	public void setAlarms(ForeignCollection<Alarm> alarms) {
		this.alarms = alarms;
	}

	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public void setReminderName(String reminderName) {
		this.reminderName = reminderName;
	}

	public void setReminderNotes(String reminderNotes) {
		this.reminderNotes = reminderNotes;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
	public void setTakedDays(int takedDays) {
		this.takedDays = takedDays;
	}

	public void setTotaldays(int totaldays) {
		this.totaldays = totaldays;
	}

	
	
}
