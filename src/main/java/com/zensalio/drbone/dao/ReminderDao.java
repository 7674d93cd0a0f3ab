/*
 * Reads and writes Reminder rows and their Alarm rows through ORMLite DAOs taken from one shared
 * database helper. All state is static: a context set by reminderDaoInitContext, a lazily built
 * singleton and a cached helper, so reminderDaoInitContext must run before getSingleBean returns
 * an instance. Deleting a reminder removes its alarms first, then either deletes or flags the
 * reminder depending on which alarms remain. takeAlarm and updateReminderTotalAndTaken keep the
 * reminder's day counters in step with its alarms, and releaseHelper hands the helper back so the
 * next call acquires it again.
 */
package com.zensalio.drbone.dao;

import android.content.Context;

import com.zensalio.drbone.activities.BoneTalkDatabaseHelper;
import com.zensalio.drbone.search.UiUtils;
import com.zensalio.drbone.model.Alarm;
import com.zensalio.drbone.model.Reminder;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class ReminderDao {
	/**
	 * Created by the first getSingleBean call made after a context is set; this class never resets
	 * it.
	 */
	static ReminderDao mSingleBean;
	/**
	 * Cached helper shared by every caller; it is null until the first getHelper call and again
	 * after releaseHelper.
	 */
	static BoneTalkDatabaseHelper mDatabaseHelper = null;
	
	static Context mContext;

	/**
	 * Acquires the helper from OpenHelperManager with the stored context only when none is cached;
	 * later calls reuse it until releaseHelper clears it.
	 */
	private BoneTalkDatabaseHelper getHelper() {
		if (mDatabaseHelper == null) {
			mDatabaseHelper = OpenHelperManager.getHelper(mContext, BoneTalkDatabaseHelper.class);
		}

		return mDatabaseHelper;
	}

	/**
	 * Returns null while no context has been set, so a caller that runs before
	 * reminderDaoInitContext gets null rather than an instance.
	 */
	public static ReminderDao getSingleBean() {
		if (mContext == null)
			return null;

		if (mSingleBean == null) {
			mSingleBean = new ReminderDao();
		}

		return mSingleBean;
	}

	/**
	 * Stores the context and opens the helper at once; with a null context getSingleBean returns
	 * null, so the chained getHelper call cannot proceed.
	 */
	public static void reminderDaoInitContext(Context context) {
		mContext = context;

		getSingleBean().getHelper();
	}


	/**
	 * createIfNotExists returns the row already stored under the alarm's id if there is one;
	 * otherwise it inserts the alarm and returns it.
	 */
	public Alarm createAlarm(Alarm alarm) { 
		RuntimeExceptionDao<Alarm, Integer> dao = getHelper().getAlarmDao();
		return dao.createIfNotExists(alarm);
	}

	public boolean createReminder(Reminder reminder) {
		boolean isSuccessed = false;
		RuntimeExceptionDao<Reminder, Integer> dao = getHelper().getReminderDao();
		// create returns the number of rows inserted, so success means a non-negative count.
		isSuccessed = dao.create(reminder) >= 0;
		return isSuccessed;
	}


	/**
	 * Removes this reminder's alarms whose alarmDate is on or after UiUtils.stripTime of the
	 * current date and leaves earlier alarms in place.
	 */
	public boolean deleteAlarmFromToday(int set_id) throws SQLException {
		boolean isSuccess = false;
		RuntimeExceptionDao<Alarm, Integer> alarmDao = getHelper().getAlarmDao();
		DeleteBuilder<Alarm, Integer> deleteBuilder = alarmDao.deleteBuilder();
		Where<Alarm, Integer> where = deleteBuilder.where();
		where.eq("reminder_id", set_id).and().ge("alarmDate", UiUtils.stripTime(new Date()));
		int result = deleteBuilder.delete();

		isSuccess =  result >= 0;
		return isSuccess;
	}

	/**
	 * Removes the untaken alarms of a reminder, then counts the alarms still linked to it. With
	 * none left the reminder row is deleted; otherwise it stays and only isDeleted is set.
	 * Example: 5 alarms with 2 taken leaves a count of 2, so the reminder is flagged rather than
	 * deleted.
	 */
	public boolean deleteReminder(int set_id) throws SQLException {
		boolean isSuccess = false;
		RuntimeExceptionDao<Alarm, Integer> alarmDao = getHelper().getAlarmDao();
		RuntimeExceptionDao<Reminder, Integer> reminderDao = getHelper().getReminderDao();

		DeleteBuilder<Alarm, Integer> deleteBuilder = alarmDao.deleteBuilder();
		Where<Alarm, Integer> where = deleteBuilder.where();
		where.eq("reminder_id", set_id).and().eq("isTaked", false);

		alarmDao.delete(deleteBuilder.prepare());

		// The count must run after the delete above so that it sees only the taken alarms.
		QueryBuilder<Alarm, Integer> queryBuilder = alarmDao.queryBuilder();


		queryBuilder.setCountOf(true);
		Where<Alarm, Integer> wereAlarm = queryBuilder.where();
		wereAlarm.eq("reminder_id",set_id);

		PreparedQuery<Alarm> preparedQuery = queryBuilder.prepare();
		long  size = alarmDao.countOf(preparedQuery);
		if (size == 0) {
			int result = reminderDao.deleteById(set_id);
			// deleteById returns the number of rows removed, so an id that matches no row yields
			// false.
			isSuccess =  result >= 1;
		} else {
			// alarms already taken remain, so the reminder is only flagged as deleted
			UpdateBuilder<Reminder, Integer> updateBuilder = reminderDao.updateBuilder();
			Where<Reminder, Integer> whereCaluel = updateBuilder.where();
			whereCaluel.eq("id", set_id);
			updateBuilder.updateColumnValue("isDeleted", true);
			updateBuilder.update();
			isSuccess = true;
		}
		return isSuccess;
	}
	
	/**
	 * Deletes every alarm of the reminder whatever its isTaked value, then the reminder itself;
	 * the alarms go first so no alarm row is left pointing at a removed reminder id.
	 */
	public boolean deleteReminderWithTaken(int set_id) throws SQLException {
		boolean isSuccess = false;
		RuntimeExceptionDao<Alarm, Integer> alarmDao = getHelper().getAlarmDao();
		RuntimeExceptionDao<Reminder, Integer> reminderDao = getHelper().getReminderDao();

		DeleteBuilder<Alarm, Integer> deleteBuilder = alarmDao.deleteBuilder();
		Where<Alarm, Integer> where = deleteBuilder.where();
		where.eq("reminder_id", set_id);

		alarmDao.delete(deleteBuilder.prepare());
		int result = reminderDao.deleteById(set_id);
		isSuccess =  result >= 1;
		
		return isSuccess;
	}


	/**
	 * Matches alarmDate exactly, so the argument must carry the same stripped time as the stored
	 * values; results are ordered by alarmDateTime, earliest first.
	 */
	public List<Alarm> getAlarmByDate(Date stripTime) throws SQLException {
		RuntimeExceptionDao<Alarm, Integer> alarmDao = getHelper().getAlarmDao();


		QueryBuilder<Alarm, Integer> queryBuilder = alarmDao.queryBuilder();
		queryBuilder.orderBy("alarmDateTime", true);

		PreparedQuery<Alarm> query = queryBuilder.where().eq("alarmDate", stripTime).prepare(); 
		return alarmDao.query(query);
	}

	public Alarm getAlarmById(int alarmId) {
		RuntimeExceptionDao<Alarm, Integer> alarmDao = getHelper().getAlarmDao();
		return alarmDao.queryForId(alarmId);
	}

	public Reminder getReminderById(int id) {
		RuntimeExceptionDao<Reminder, Integer> reminderDao = getHelper().getReminderDao();
		return reminderDao.queryForId(id);
	}

	/**
	 * Counts reminders other than reminderId that share the name and are not flagged deleted, so a
	 * result above zero means the name is already taken. Example: if reminders 3 and 8 have the
	 * same name, asking for id 3 counts only 8 and gives 1.
	 */
	public long getReminderCountByName(int reminderId, String name) throws SQLException {
		RuntimeExceptionDao<Reminder, Integer> reminderDao = getHelper().getReminderDao();
		QueryBuilder<Reminder, Integer> queryBuilder = reminderDao.queryBuilder();

		queryBuilder.setCountOf(true);
		Where<Reminder, Integer> wereReminder = queryBuilder.where();
		wereReminder.eq("reminderName",name)
			.and().ne("id", reminderId)
		.and().eq("isDeleted", false);

		PreparedQuery<Reminder> preparedQuery = queryBuilder.prepare();
		long size = reminderDao.countOf(preparedQuery);

		return size;
	}

	/**
	 * Releases the helper only when one is cached, then clears the cache so the next getHelper
	 * acquires it again.
	 */
	public void releaseHelper() {
		if (mDatabaseHelper != null) {
			OpenHelperManager.releaseHelper();
			mDatabaseHelper = null;
		}
	}


	/**
	 * Marks the alarm taken and adds one to its reminder's takedDays; returns false when no alarm
	 * has that id.
	 */
	public boolean takeAlarm(int alarmId) {
		boolean isSuccess = false;
		RuntimeExceptionDao<Alarm, Integer> alarmDao = getHelper().getAlarmDao();
		RuntimeExceptionDao<Reminder, Integer> reminderDao = getHelper().getReminderDao();
		Alarm alarm = alarmDao.queryForId(alarmId);
		if (alarm == null) {
			return false;
		}

		alarm.setTaked(true);
		int result = alarmDao.update(alarm);
		if (result >= 0) {
			// update taken day
			alarm.getReminder().setTakedDays(alarm.getReminder().getTakedDays() + 1);
			result = reminderDao.update(alarm.getReminder());
			isSuccess = result >= 0; 
		}
		return isSuccess;
	}

	public boolean updateReminder(Reminder reminder) {
		RuntimeExceptionDao<Reminder, Integer> dao = getHelper().getReminderDao();
		return dao.update(reminder) >= 0;
	}

	/**
	 * Recounts total and taken days from the reminder's alarms.
	 */
	public boolean updateReminderTotalAndTaken(int reminderId) {
		boolean isSuccess = false;
		RuntimeExceptionDao<Reminder, Integer> reminderDao = getHelper().getReminderDao();
		Reminder reminder  = reminderDao.queryForId(reminderId);
		if (reminder == null) {
			return false;
		}

		// Recomputes both counters from the alarm rows instead of adjusting them: 7 alarms with 3
		// taken give totaldays 7 and takedDays 3. With no collection the reminder is not updated
		// and false is returned.
		ForeignCollection<Alarm> collection = reminder.getAlarms();
		if (collection != null) {
			reminder.setTotaldays(collection.size());

			int count = 0;
			for(Alarm alarm : collection ) {
				if (alarm.isTaked()) {
					count++;
				}
			}

			reminder.setTakedDays(count);

			isSuccess = reminderDao.update(reminder) >= 0;
		}
		return isSuccess;
	}


}
