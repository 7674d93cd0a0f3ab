/*
 * Opens the SQLite file "BoneTalk.db" through ORMLite and hands out one cached RuntimeExceptionDao
 * per model class, each created on the first call to its getter. When the database is first
 * created, onCreate makes all nine model tables. When the schema version changes, onUpgrade drops
 * those nine tables and calls onCreate again, so every stored row is lost. close resets only the
 * reminder and alarm DAOs; the other cached DAOs stay set.
 */
package com.zensalio.drbone.activities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zensalio.drbone.model.Alarm;
import com.zensalio.drbone.model.DownloadFile;
import com.zensalio.drbone.model.Faq;
import com.zensalio.drbone.model.Hospital;
import com.zensalio.drbone.model.Info;
import com.zensalio.drbone.model.PatientStory;
import com.zensalio.drbone.model.Reminder;
import com.zensalio.drbone.model.Survey;
import com.zensalio.drbone.model.Version;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class BoneTalkDatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Each DAO field starts null and is filled by its getter on first use. Later calls return that
	 * same instance until close resets it.
	 */
	private RuntimeExceptionDao<Reminder, Integer> reminderDao = null;
	private RuntimeExceptionDao<Alarm, Integer> alarmDao = null;
	private RuntimeExceptionDao<Version, Integer> versionDao = null;
	private RuntimeExceptionDao<PatientStory, Integer> patientStoryDao = null;
	private RuntimeExceptionDao<Survey, Integer> surveyDao = null;
	private RuntimeExceptionDao<Info, Integer> infoDao = null;
	private RuntimeExceptionDao<Faq, Integer> faqDao = null;
	private RuntimeExceptionDao<Hospital, Integer> hospitalDao = null;
	private RuntimeExceptionDao<DownloadFile, Integer> downloadFileDao = null;
	
	public BoneTalkDatabaseHelper(Context context) {
		// Schema version 1 with the default cursor factory. Raising the number makes Android call
		// onUpgrade, which wipes and rebuilds all tables.
		super(context, "BoneTalk.db", null, 1);
	}

	public RuntimeExceptionDao<Reminder, Integer> getReminderDao() {
		if (reminderDao == null) {
			// RuntimeExceptionDao wraps the underlying DAO so SQLExceptions reach callers as
			// unchecked RuntimeExceptions, and callers need no try/catch.
			reminderDao = getRuntimeExceptionDao(Reminder.class);
		}
		return reminderDao;
	}

	public RuntimeExceptionDao<Alarm, Integer> getAlarmDao() {
		if (alarmDao == null) {
			alarmDao = getRuntimeExceptionDao(Alarm.class);
		}
		return alarmDao;
	}
	
	public RuntimeExceptionDao<Version, Integer> getVersionDao() {
		if (versionDao == null) {
			versionDao = getRuntimeExceptionDao(Version.class);
		}
		return versionDao;
	}
	
	@Override
	public void close() {
		// The helper closes first; afterwards the next getReminderDao or getAlarmDao call builds a
		// fresh DAO.
		super.close();
		reminderDao = null;
		alarmDao = null;
	}

	public RuntimeExceptionDao<PatientStory, Integer> getPatientStoryDao() {
		if (patientStoryDao == null) {
			patientStoryDao = getRuntimeExceptionDao(PatientStory.class);
		}
		return patientStoryDao;
	}
	
	public RuntimeExceptionDao<Survey, Integer> getSurveyDao() {
		if (surveyDao == null) {
			surveyDao = getRuntimeExceptionDao(Survey.class);
		}
		return surveyDao;
	}
	
	public RuntimeExceptionDao<Info, Integer> getInfoDao() {
		if (infoDao == null) {
			infoDao = getRuntimeExceptionDao(Info.class);
		}
		return infoDao;
	}
	
	public RuntimeExceptionDao<Faq, Integer> getFaqDao() {
		if (faqDao == null) {
			faqDao = getRuntimeExceptionDao(Faq.class);
		}
		return faqDao;
	}
	
	public RuntimeExceptionDao<Hospital, Integer> getHospitalDao() {
		if (hospitalDao == null) {
			hospitalDao = getRuntimeExceptionDao(Hospital.class);
		}
		return hospitalDao;
	}
	
	public RuntimeExceptionDao<DownloadFile, Integer> getDownloadFileDao() {
		if (downloadFileDao == null) {
			downloadFileDao = getRuntimeExceptionDao(DownloadFile.class);
		}
		return downloadFileDao;
	}
	
	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase,
			ConnectionSource connectionSource) {
		try {
			Log.i(BoneTalkDatabaseHelper.class.getName(), "onCreate");
			// createTable issues a plain CREATE TABLE, so a table that already exists throws
			// SQLException and stops the remaining creates.
			TableUtils.createTable(connectionSource, Reminder.class);
			TableUtils.createTable(connectionSource, Alarm.class);
			TableUtils.createTable(connectionSource, Version.class);
			TableUtils.createTable(connectionSource, PatientStory.class);
			TableUtils.createTable(connectionSource, Survey.class);
			TableUtils.createTable(connectionSource, Info.class);
			TableUtils.createTable(connectionSource, Faq.class);
			TableUtils.createTable(connectionSource, Hospital.class);
			TableUtils.createTable(connectionSource, DownloadFile.class);
			
		} catch (SQLException e) {
			Log.e(BoneTalkDatabaseHelper.class.getName(),
					"Can't create database", e);
			// Rethrowing makes opening the database fail instead of carrying on with missing
			// tables.
			throw new RuntimeException(e);
		}
		Log.i(BoneTalkDatabaseHelper.class.getName(),
				"created new entries in onCreate.");

	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true flag ignores errors, so a table that is already missing does not stop the
			// later drops.
			TableUtils.dropTable(connectionSource, Reminder.class, true);
			TableUtils.dropTable(connectionSource, Alarm.class, true);
			TableUtils.dropTable(connectionSource, Version.class, true);
			TableUtils.dropTable(connectionSource, PatientStory.class, true);
			TableUtils.dropTable(connectionSource, Survey.class, true);
			TableUtils.dropTable(connectionSource, Info.class, true);
			TableUtils.dropTable(connectionSource, Faq.class, true);
			TableUtils.dropTable(connectionSource, Hospital.class, true);
			TableUtils.dropTable(connectionSource, DownloadFile.class, true);
			
			// This recreates all nine tables empty. Any creation error is rethrown from onCreate
			// as a RuntimeException, which this catch block does not handle.
			onCreate(sqliteDatabase, connectionSource);
		} catch (SQLException e) {
			Log.e(BoneTalkDatabaseHelper.class.getName(),
					"Can't upgrade database", e);
			// A SQLException from a drop is logged and swallowed, so the upgrade returns normally.
			e.printStackTrace();
		}

	}

}
