/*
 * Reads and writes app content stored through ORMLite: download records, FAQs, hospitals, surveys,
 * patient stories, info pages and a per-locale Version row. All calls go through one static
 * singleton whose database helper comes from a static context, so publishInfoDaoInitContext must
 * run before getSingleBean returns anything but null. Most lookups filter on Configure.country and
 * Configure.language, read at call time, so changing those values changes which rows are seen. The
 * create, delete and upsert methods for content rows finish by writing the content's version into
 * a column of the current locale's Version row and return that write's result.
 */
package com.zensalio.drbone.dao;

import android.content.Context;

import com.zensalio.drbone.activities.BoneTalkDatabaseHelper;
import com.zensalio.drbone.model.Configure;
import com.zensalio.drbone.model.DownloadFile;
import com.zensalio.drbone.model.Faq;
import com.zensalio.drbone.model.Hospital;
import com.zensalio.drbone.model.Info;
import com.zensalio.drbone.model.PatientStory;
import com.zensalio.drbone.model.Survey;
import com.zensalio.drbone.model.Version;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class PublishInfoDao {
	/**
	 * Shared instance, created lazily by getSingleBean once a context has been set.
	 */
	static PublishInfoDao mSingleBean;
	/**
	 * Cached helper shared by every method; it is null before the first getHelper call and again
	 * after releaseHelper.
	 */
	static BoneTalkDatabaseHelper mDatabaseHelper = null;
	/**
	 * Context used to obtain the helper. While it is null, getSingleBean returns null.
	 */
	static Context mContext;

	/**
	 * Acquires the helper from OpenHelperManager only when none is cached, so the first DAO call
	 * after releaseHelper reopens it.
	 */
	private BoneTalkDatabaseHelper getHelper() {
		if (mDatabaseHelper == null) {
			mDatabaseHelper = OpenHelperManager.getHelper(mContext, BoneTalkDatabaseHelper.class);
		}
		return mDatabaseHelper;
	}

	/**
	 * A null context yields null rather than an instance, so callers that skip
	 * publishInfoDaoInitContext get null back here.
	 */
	public static PublishInfoDao getSingleBean() {
		if (mContext == null) {
			return null;
		} else {
			if (mSingleBean == null) {
				mSingleBean = new PublishInfoDao();
			}
			return mSingleBean;
		}
	}

	/**
	 * Stores the context and then calls getHelper at once, so the database is opened during init
	 * rather than on the first query. Calling it again replaces the context but keeps any helper
	 * already cached.
	 */
	public static void publishInfoDaoInitContext(Context context) {
		mContext = context;
		getSingleBean().getHelper();
	}

	/*
	 * DownloadFile Function
	 */
	public boolean createDownloadFile(DownloadFile downloadFile) {
		RuntimeExceptionDao<DownloadFile, Integer> downloadFileDao = getHelper().getDownloadFileDao();
		// create returns the number of rows inserted. Only a count above zero is success, so 0
		// gives false.
		int i = downloadFileDao.create(downloadFile);
		if (i > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean updateDownloadFile(DownloadFile downloadFile) {
		RuntimeExceptionDao<DownloadFile, Integer> downloadFileDao = getHelper().getDownloadFileDao();
		// update finds the row by the object's id field, so the object must carry the id of a
		// stored row. If no row changes, the method returns false.
		int i = downloadFileDao.update(downloadFile);
		if (i > 0) {
			return true;
		} else {
			return false;
		}
	}

	public List<DownloadFile> getDownloadFileList(double versionNumber) throws SQLException {
		RuntimeExceptionDao<DownloadFile, Integer> downloadFileDao = getHelper().getDownloadFileDao();
		// Ascending by id, so the records come back in insertion order when ids are generated in
		// sequence.
		QueryBuilder<DownloadFile, Integer> queryBuilder = downloadFileDao.queryBuilder().orderBy("id", true);
		Where<DownloadFile, Integer> where = queryBuilder.where();

		where.eq("versionNumber", versionNumber).and().eq("isDownloadSuccess", false);

		// Keeps the rows of the given version that are not yet marked downloaded, which are the
		// files still to fetch. An empty list means none remain for that version.
		PreparedQuery<DownloadFile> preparedQuery = queryBuilder.prepare();
		List<DownloadFile> downloadFiles = downloadFileDao.query(preparedQuery);
		return downloadFiles;
	}

	/**
	 * Returns false both when no row matches the version and file name and when a matching row is
	 * not marked downloaded. Only the first match is read.
	 */
	public boolean checkVideoDownloadSuccess(String versionNumber, String fileName) throws SQLException {
		RuntimeExceptionDao<DownloadFile, Integer> downloadFileDao = getHelper().getDownloadFileDao();
		QueryBuilder<DownloadFile, Integer> queryBuilder = downloadFileDao.queryBuilder();
		Where<DownloadFile, Integer> where = queryBuilder.where();

		where.eq("versionNumber", versionNumber).and().eq("fileName", fileName);

		PreparedQuery<DownloadFile> preparedQuery = queryBuilder.prepare();
		DownloadFile downloadFile = downloadFileDao.queryForFirst(preparedQuery);
		return downloadFile != null && downloadFile.isDownloadSuccess();
	}

	/*
	 * FAQ Function
	 */
	public boolean createFaq(Faq faq) throws SQLException {
		// The FAQ row is inserted first, and faqVersion is then set from its version. The boolean
		// returned comes from that version write. Any insert count that is not negative, including
		// 0, counts as success.
		RuntimeExceptionDao<Faq, Integer> faqDao = getHelper().getFaqDao();
		int i = faqDao.create(faq);
		if (i < 0) {
			return false;
		} else {
			return updateVersionInfo("faqVersion", String.valueOf(faq.getVersionNumber()));
		}
	}

	public boolean deleteFaq(int businessDataId, double versionNumber) throws SQLException {
		// Removes every FAQ row with this id in any country or language, then stamps faqVersion.
		// Deleting nothing still counts as success and stamps the version. The double is stored as
		// text, e.g. 2.0 becomes "2.0".
		RuntimeExceptionDao<Faq, Integer> faqDao = getHelper().getFaqDao();
		DeleteBuilder<Faq, Integer> deleteBuilder = faqDao.deleteBuilder();
		deleteBuilder.where().eq("businessDataId", businessDataId);
		int i = faqDao.delete(deleteBuilder.prepare());
		if (i < 0) {
			return false;
		} else {
			return updateVersionInfo("faqVersion", String.valueOf(versionNumber));
		}
	}

	public boolean updateFaq(Faq faq) throws SQLException {
		RuntimeExceptionDao<Faq, Integer> faqDao = getHelper().getFaqDao();
		// The lookup only matches rows in the current Configure locale. A row stored for another
		// locale is not found, and a new row is inserted through createFaq.
		Faq oldFaq = getFaq(faq.getBusinessDataId());
		if (oldFaq != null) {
			// Fields are copied onto the loaded row so the update keeps that row's database id.
			// The incoming object is not itself written in this branch.
			oldFaq.setMediaURL(faq.getMediaURL());
			oldFaq.setPageCount(faq.getPageCount());
			oldFaq.setTitle(faq.getTitle());
			oldFaq.setVersionNumber(faq.getVersionNumber());
			oldFaq.setCountry(faq.getCountry());
			oldFaq.setLanguage(faq.getLanguage());
			oldFaq.setDownloadSuccess(faq.isDownloadSuccess());
			int i = faqDao.update(oldFaq);
			if (i < 0) {
				return false;
			} else {
				return updateVersionInfo("faqVersion", String.valueOf(faq.getVersionNumber()));
			}
		} else {
			// No stored row: inserting through createFaq also stamps faqVersion, so both branches
			// end with the version written.
			return createFaq(faq);
		}
	}

	public boolean updateFaqForDownload(Faq faq) {
		RuntimeExceptionDao<Faq, Integer> faqDao = getHelper().getFaqDao();
		// Writes the object as given, matched by its id. Unlike updateFaq it leaves the Version
		// row untouched, so a download flag change does not bump faqVersion.
		int i = faqDao.update(faq);
		if (i < 0) {
			return false;
		} else {
			return true;
		}
	}

	public Faq getFaq(int businessDataId) throws SQLException {
		RuntimeExceptionDao<Faq, Integer> faqDao = getHelper().getFaqDao();
		// Returns the first FAQ with this id in the current locale, or null when none matches.
		QueryBuilder<Faq, Integer> queryBuilder = faqDao.queryBuilder();
		Where<Faq, Integer> where = queryBuilder.where();

		where.eq("businessDataId", businessDataId).and().eq("country", Configure.country).and().eq("language", Configure.language);

		PreparedQuery<Faq> preparedQuery = queryBuilder.prepare();
		Faq faq = faqDao.queryForFirst(preparedQuery);
		return faq;
	}

	public List<Faq> getFaqList() throws SQLException {
		RuntimeExceptionDao<Faq, Integer> faqDao = getHelper().getFaqDao();
		// Newest version first, limited to the current country and language.
		QueryBuilder<Faq, Integer> queryBuilder = faqDao.queryBuilder().orderBy("versionNumber", false);
		Where<Faq, Integer> where = queryBuilder.where();

		where.eq("country", Configure.country).and().eq("language", Configure.language);

		PreparedQuery<Faq> preparedQuery = queryBuilder.prepare();
		List<Faq> faqs = faqDao.query(preparedQuery);
		return faqs;
	}

	public List<Faq> getUndownloadFaqList() throws SQLException {
		RuntimeExceptionDao<Faq, Integer> faqDao = getHelper().getFaqDao();
		// Same order and locale filter as getFaqList, limited to FAQs whose download has not
		// succeeded.
		QueryBuilder<Faq, Integer> queryBuilder = faqDao.queryBuilder().orderBy("versionNumber", false);
		Where<Faq, Integer> where = queryBuilder.where();

		where.eq("country", Configure.country).and().eq("language", Configure.language).and().eq("isDownloadSuccess", false);

		PreparedQuery<Faq> preparedQuery = queryBuilder.prepare();
		List<Faq> faqs = faqDao.query(preparedQuery);
		return faqs;
	}

	public List<Faq> getFaqList(String keyword) throws SQLException {
		RuntimeExceptionDao<Faq, Integer> faqDao = getHelper().getFaqDao();
		// The keyword is wrapped in %, so it matches anywhere in the title, e.g. "knee" matches
		// "after knee surgery". A % or _ inside the keyword acts as a LIKE wildcard. A null
		// keyword becomes the text "null" through string concatenation.
		QueryBuilder<Faq, Integer> queryBuilder = faqDao.queryBuilder().orderBy("versionNumber", false);
		Where<Faq, Integer> where = queryBuilder.where();

		where.like("title", "%" + keyword + "%").and().eq("country", Configure.country).and().eq("language", Configure.language);

		PreparedQuery<Faq> preparedQuery = queryBuilder.prepare();
		List<Faq> faqs = faqDao.query(preparedQuery);
		return faqs;
	}

	public boolean checkFaqDownloadSuccess(int businessDataId) throws SQLException {
		// Unlike getFaq, no locale filter applies. The first row with this id in any country or
		// language decides the result, and a missing row gives false.
		RuntimeExceptionDao<Faq, Integer> faqDao = getHelper().getFaqDao();
		QueryBuilder<Faq, Integer> queryBuilder = faqDao.queryBuilder();
		Where<Faq, Integer> where = queryBuilder.where();

		where.eq("businessDataId", businessDataId);

		PreparedQuery<Faq> preparedQuery = queryBuilder.prepare();
		Faq faq = faqDao.queryForFirst(preparedQuery);
		return faq != null && faq.isDownloadSuccess();
	}

	/*
	 * Hospital Function
	 */
	public boolean createHospital(Hospital hospital) throws SQLException {
		// The hospital's version is passed straight to updateVersionInfo, while FAQ versions go
		// through String.valueOf first.
		RuntimeExceptionDao<Hospital, Integer> hospitalDao = getHelper().getHospitalDao();
		int i = hospitalDao.create(hospital);
		if (i < 0) {
			return false;
		} else {
			return updateVersionInfo("hospitalVersion", hospital.getVersionNumber());
		}
	}

	public boolean deleteHospital(int businessDataId, String versionNumber) throws SQLException {
		// Deletes by id across all locales, then stamps hospitalVersion with the given string even
		// when no row was removed.
		RuntimeExceptionDao<Hospital, Integer> hospitalDao = getHelper().getHospitalDao();
		DeleteBuilder<Hospital, Integer> deleteBuilder = hospitalDao.deleteBuilder();
		deleteBuilder.where().eq("businessDataId", businessDataId);
		int i = hospitalDao.delete(deleteBuilder.prepare());
		if (i < 0) {
			return false;
		} else {
			return updateVersionInfo("hospitalVersion", versionNumber);
		}
	}

	public boolean updateHospital(Hospital hospital) throws SQLException {
		RuntimeExceptionDao<Hospital, Integer> hospitalDao = getHelper().getHospitalDao();
		// getHospital has no locale filter, so a stored row from any country or language is
		// updated in place and takes the incoming country and language.
		Hospital oldHospital = getHospital(hospital.getBusinessDataId());
		if (oldHospital != null) {
			oldHospital.setAddress1(hospital.getAddress1());
			oldHospital.setAddress2(hospital.getAddress2());
			oldHospital.setCity(hospital.getCity());
			oldHospital.setCountry(hospital.getCountry());
			oldHospital.setHospitalName(hospital.getHospitalName());
			oldHospital.setLanguage(hospital.getLanguage());
			oldHospital.setPhotoUrl(hospital.getPhotoUrl());
			oldHospital.setPosition(hospital.getPosition());
			oldHospital.setPostalCode(hospital.getPostalCode());
			oldHospital.setTelephone(hospital.getTelephone());
			oldHospital.setProvicence(hospital.getProvicence());
			oldHospital.setVersionNumber(hospital.getVersionNumber());

			int i = hospitalDao.update(oldHospital);
			if (i < 0) {
				return false;
			} else {
				return updateVersionInfo("hospitalVersion", hospital.getVersionNumber());
			}
		} else {
			// No row with this id exists anywhere, so the hospital is inserted and hospitalVersion
			// is stamped.
			return createHospital(hospital);
		}
	}

	public Hospital getHospital(int businessDataId) throws SQLException {
		RuntimeExceptionDao<Hospital, Integer> hospitalDao = getHelper().getHospitalDao();
		// Returns the first hospital with this id in any locale, or null.
		QueryBuilder<Hospital, Integer> queryBuilder = hospitalDao.queryBuilder();
		Where<Hospital, Integer> where = queryBuilder.where();

		where.eq("businessDataId", businessDataId);

		PreparedQuery<Hospital> preparedQuery = queryBuilder.prepare();
		Hospital hospital = hospitalDao.queryForFirst(preparedQuery);
		return hospital;
	}

	public List<Hospital> getHospitalList(String keyword) throws SQLException {
		RuntimeExceptionDao<Hospital, Integer> hospitalDao = getHelper().getHospitalDao();
		// Name search over all hospitals with no locale filter and no ordering. The keyword
		// follows the same LIKE rules as getFaqList(String).
		QueryBuilder<Hospital, Integer> queryBuilder = hospitalDao.queryBuilder();
		Where<Hospital, Integer> where = queryBuilder.where();

		where.like("hospitalName", "%" + keyword + "%");

		PreparedQuery<Hospital> preparedQuery = queryBuilder.prepare();
		List<Hospital> hospitals = hospitalDao.query(preparedQuery);
		return hospitals;
	}

	/*
	 * Survey Function
	 */
	public boolean createSurvey(Survey survey) throws SQLException {
		// Inserts the survey, then stamps surveyVersion with the survey's version string.
		RuntimeExceptionDao<Survey, Integer> surveyDao = getHelper().getSurveyDao();
		int i = surveyDao.create(survey);
		if (i < 0) {
			return false;
		} else {
			return updateVersionInfo("surveyVersion", survey.getVersionNumber());
		}
	}

	public boolean deleteSurvey(int businessDataId, String versionNumber) throws SQLException {
		// Deletes by id across all locales, then stamps surveyVersion even when nothing was
		// removed.
		RuntimeExceptionDao<Survey, Integer> surveyDao = getHelper().getSurveyDao();
		DeleteBuilder<Survey, Integer> deleteBuilder = surveyDao.deleteBuilder();
		deleteBuilder.where().eq("businessDataId", businessDataId);
		int i = surveyDao.delete(deleteBuilder.prepare());
		if (i < 0) {
			return false;
		} else {
			return updateVersionInfo("surveyVersion", versionNumber);
		}
	}

	public boolean updateSurvey(Survey survey) throws SQLException {
		RuntimeExceptionDao<Survey, Integer> surveyDao = getHelper().getSurveyDao();
		// Only a survey in the current locale is found. A match for another locale is not seen,
		// and a new row is created through createSurvey.
		Survey oldSurvey = getSurvey(survey.getBusinessDataId());
		if (oldSurvey != null) {
			oldSurvey.setSurveyURL(survey.getSurveyURL());
			oldSurvey.setVersionNumber(survey.getVersionNumber());
			oldSurvey.setCountry(survey.getCountry());
			oldSurvey.setLanguage(survey.getLanguage());
			int i = surveyDao.update(oldSurvey);
			if (i < 0) {
				return false;
			} else {
				return updateVersionInfo("surveyVersion", survey.getVersionNumber());
			}
		} else {
			// Insert path, which also stamps surveyVersion.
			return createSurvey(survey);
		}
	}

	public Survey getSurvey() throws SQLException {
		RuntimeExceptionDao<Survey, Integer> surveyDao = getHelper().getSurveyDao();
		// Returns just the highest-version survey of the current locale, or null when there is
		// none.
		QueryBuilder<Survey, Integer> queryBuilder = surveyDao.queryBuilder().orderBy("versionNumber", false);
		Where<Survey, Integer> where = queryBuilder.where();

		where.eq("country", Configure.country).and().eq("language", Configure.language);

		PreparedQuery<Survey> preparedQuery = queryBuilder.prepare();
		Survey survey = surveyDao.queryForFirst(preparedQuery);
		return survey;
	}

	public Survey getSurvey(int businessDataId) throws SQLException {
		RuntimeExceptionDao<Survey, Integer> surveyDao = getHelper().getSurveyDao();
		// Looks up one survey by id within the current locale, or returns null.
		QueryBuilder<Survey, Integer> queryBuilder = surveyDao.queryBuilder();
		Where<Survey, Integer> where = queryBuilder.where();

		where.eq("businessDataId", businessDataId).and().eq("country", Configure.country).and().eq("language", Configure.language);

		PreparedQuery<Survey> preparedQuery = queryBuilder.prepare();
		Survey survey = surveyDao.queryForFirst(preparedQuery);
		return survey;
	}

	/*
	 * Patient Story Function
	 */
	public boolean createPatientStory(PatientStory patientStory) throws SQLException {
		// Inserts the story, then stamps patientStoryVersion with its version converted through
		// String.valueOf.
		RuntimeExceptionDao<PatientStory, Integer> patientStoryDao = getHelper().getPatientStoryDao();
		int i = patientStoryDao.create(patientStory);
		if (i < 0) {
			return false;
		} else {
			return updateVersionInfo("patientStoryVersion", String.valueOf(patientStory.getVersionNumber()));
		}
	}

	public boolean deletePatientStory(int businessDataId, double versionNumber) throws SQLException {
		// Deletes by id across all locales. The double version is stored as text, e.g. 1.5 becomes
		// "1.5".
		RuntimeExceptionDao<PatientStory, Integer> patientStoryDao = getHelper().getPatientStoryDao();
		DeleteBuilder<PatientStory, Integer> deleteBuilder = patientStoryDao.deleteBuilder();
		deleteBuilder.where().eq("businessDataId", businessDataId);
		int i = patientStoryDao.delete(deleteBuilder.prepare());
		if (i < 0) {
			return false;
		} else {
			return updateVersionInfo("patientStoryVersion", String.valueOf(versionNumber));
		}
	}

	public boolean updatePatientStory(PatientStory patientStory) throws SQLException {
		RuntimeExceptionDao<PatientStory, Integer> patientStoryDao = getHelper().getPatientStoryDao();
		// The lookup is limited to the current locale. Without a match there, the story is
		// inserted as a new row through createPatientStory.
		PatientStory oldPatientStory = getPatientStory(patientStory.getBusinessDataId());
		if (oldPatientStory != null) {
			// Fields are copied onto the loaded row so its database id is kept. The businessDataId
			// stays as loaded.
			oldPatientStory.setImageFileName(patientStory.getImageFileName());
			oldPatientStory.setInteractivityString(patientStory.getInteractivityString());
			oldPatientStory.setIntroPageString(patientStory.getIntroPageString());
			oldPatientStory.setMediaURL(patientStory.getMediaURL());
			oldPatientStory.setTitle(patientStory.getTitle());
			oldPatientStory.setVersionNumber(patientStory.getVersionNumber());
			oldPatientStory.setCountry(patientStory.getCountry());
			oldPatientStory.setLanguage(patientStory.getLanguage());
			int i = patientStoryDao.update(oldPatientStory);
			if (i < 0) {
				return false;
			} else {
				return updateVersionInfo("patientStoryVersion", String.valueOf(patientStory.getVersionNumber()));
			}
		} else {
			return createPatientStory(patientStory);
		}
	}

	public PatientStory getPatientStory() throws SQLException {
		RuntimeExceptionDao<PatientStory, Integer> patientStoryDao = getHelper().getPatientStoryDao();
		// Returns only the newest story for the current locale, or null.
		QueryBuilder<PatientStory, Integer> queryBuilder = patientStoryDao.queryBuilder().orderBy("versionNumber", false);
		Where<PatientStory, Integer> where = queryBuilder.where();

		where.eq("country", Configure.country).and().eq("language", Configure.language);

		PreparedQuery<PatientStory> preparedQuery = queryBuilder.prepare();
		PatientStory patientStory = patientStoryDao.queryForFirst(preparedQuery);
		return patientStory;
	}

	public PatientStory getPatientStory(int businessDataId) throws SQLException {
		RuntimeExceptionDao<PatientStory, Integer> patientStoryDao = getHelper().getPatientStoryDao();
		// Looks up one story by id within the current locale, or returns null.
		QueryBuilder<PatientStory, Integer> queryBuilder = patientStoryDao.queryBuilder();
		Where<PatientStory, Integer> where = queryBuilder.where();

		where.eq("businessDataId", businessDataId).and().eq("country", Configure.country).and().eq("language", Configure.language);

		PreparedQuery<PatientStory> preparedQuery = queryBuilder.prepare();
		PatientStory patientStory = patientStoryDao.queryForFirst(preparedQuery);
		return patientStory;
	}

	public PatientStory getPatientStory(String keyword) throws SQLException {
		RuntimeExceptionDao<PatientStory, Integer> patientStoryDao = getHelper().getPatientStoryDao();
		// Returns only the highest-version story whose title contains the keyword, not a list like
		// getFaqList(String). The keyword follows the same LIKE rules.
		QueryBuilder<PatientStory, Integer> queryBuilder = patientStoryDao.queryBuilder().orderBy("versionNumber", false);
		Where<PatientStory, Integer> where = queryBuilder.where();

		where.like("title", "%" + keyword + "%").and().eq("country", Configure.country).and().eq("language", Configure.language);

		PreparedQuery<PatientStory> preparedQuery = queryBuilder.prepare();
		PatientStory patientStory = patientStoryDao.queryForFirst(preparedQuery);
		return patientStory;
	}

	/*
	 * Info Function
	 */
	public boolean createInfo(Info info) throws SQLException {
		// Inserts the info row, then stamps infoVersion with its version string.
		RuntimeExceptionDao<Info, Integer> infoDao = getHelper().getInfoDao();
		int i = infoDao.create(info);
		if (i < 0) {
			return false;
		} else {
			return updateVersionInfo("infoVersion", info.getVersionNumber());
		}
	}

	public boolean deleteInfo(int businessDataId, String versionNumber) throws SQLException {
		// Deletes by id across all locales, then stamps infoVersion even when nothing was removed.
		RuntimeExceptionDao<Info, Integer> infoDao = getHelper().getInfoDao();
		DeleteBuilder<Info, Integer> deleteBuilder = infoDao.deleteBuilder();
		deleteBuilder.where().eq("businessDataId", businessDataId);
		int i = infoDao.delete(deleteBuilder.prepare());
		if (i < 0) {
			return false;
		} else {
			return updateVersionInfo("infoVersion", versionNumber);
		}
	}

	public boolean updateInfo(Info info) throws SQLException {
		RuntimeExceptionDao<Info, Integer> infoDao = getHelper().getInfoDao();
		// The match is limited to the current locale. Otherwise createInfo inserts a new row.
		Info oldInfo = getInfo(info.getBusinessDataId());
		if (oldInfo != null) {
			oldInfo.setTermOfUse(info.getTermOfUse());
			oldInfo.setPrivacyPolicy(info.getPrivacyPolicy());
			oldInfo.setVersionNumber(info.getVersionNumber());
			oldInfo.setCountry(info.getCountry());
			oldInfo.setLanguage(info.getLanguage());
			int i = infoDao.update(oldInfo);
			if (i < 0) {
				return false;
			} else {
				return updateVersionInfo("infoVersion", info.getVersionNumber());
			}
		} else {
			return createInfo(info);
		}
	}

	public Info getInfo() throws SQLException {
		RuntimeExceptionDao<Info, Integer> infoDao = getHelper().getInfoDao();
		// Returns the highest-version info row of the current locale, or null.
		QueryBuilder<Info, Integer> queryBuilder = infoDao.queryBuilder().orderBy("versionNumber", false);
		Where<Info, Integer> where = queryBuilder.where();

		where.eq("country", Configure.country).and().eq("language", Configure.language);

		PreparedQuery<Info> preparedQuery = queryBuilder.prepare();
		Info info = infoDao.queryForFirst(preparedQuery);
		return info;
	}

	public Info getInfo(int businessDataId) throws SQLException {
		RuntimeExceptionDao<Info, Integer> infoDao = getHelper().getInfoDao();
		// Looks up one info row by id within the current locale, or returns null.
		QueryBuilder<Info, Integer> queryBuilder = infoDao.queryBuilder();
		Where<Info, Integer> where = queryBuilder.where();

		where.eq("businessDataId", businessDataId).and().eq("country", Configure.country).and().eq("language", Configure.language);

		PreparedQuery<Info> preparedQuery = queryBuilder.prepare();
		Info info = infoDao.queryForFirst(preparedQuery);
		return info;
	}

	/*
	 * Version Function
	 */
	public synchronized Version getVersionInfo() throws SQLException {
		// The method is synchronized, so two threads using the shared instance cannot both pass
		// the null check below and each insert a default row.
		RuntimeExceptionDao<Version, Integer> versionDao = getHelper().getVersionDao();
		QueryBuilder<Version, Integer> queryBuilder = versionDao.queryBuilder();
		Where<Version, Integer> where = queryBuilder.where();

		where.eq("country", Configure.country).and().eq("language", Configure.language);

		PreparedQuery<Version> preparedQuery = queryBuilder.prepare();
		Version version = versionDao.queryForFirst(preparedQuery);

		// The first read for a locale inserts a row with the five leading values "0" and the
		// current country and language. Later updateVersionInfo calls for that locale then have a
		// row to change.
		if (version == null) {
			version = new Version("0", "0", "0", "0", "0", Configure.country, Configure.language);
			versionDao.create(version);
		}

		return version;
	}

	public boolean updateVersionInfo(String property, String value) throws SQLException {
		// property is a Version column name such as "faqVersion". The value is written as given to
		// the row of the current locale.
		RuntimeExceptionDao<Version, Integer> versionDao = getHelper().getVersionDao();
		UpdateBuilder<Version, Integer> updateBuilder = versionDao.updateBuilder();
		updateBuilder.updateColumnValue(property, value).where().eq("country", Configure.country).and().eq("language", Configure.language);
		// When getVersionInfo has not yet created the locale's row, no row changes and the method
		// still returns true, because only a negative count gives false.
		int i = versionDao.update(updateBuilder.prepare());
		if (i < 0) {
			return false;
		} else {
			return true;
		}
	}

	public void releaseHelper() {
		// Hands the helper back to OpenHelperManager and clears the cache, so the next DAO call
		// reacquires it through getHelper. A second call finds null and does nothing.
		if (mDatabaseHelper != null) {
			OpenHelperManager.releaseHelper();
			mDatabaseHelper = null;
		}
	}
}
