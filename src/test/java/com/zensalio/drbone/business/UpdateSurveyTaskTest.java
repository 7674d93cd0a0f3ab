package com.zensalio.drbone.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zensalio.drbone.TestApp;
import com.zensalio.drbone.dao.PublishInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UpdateSurveyTaskTest {

	@Test
	public void recordsVersionAndReportsWhenNothingIsNew() throws Exception {
		TestApp.chooseLanguage("Korea-English");
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(new UpdateSurveyTask().execute(context).get(20, TimeUnit.SECONDS));
		PublishInfoDao dao = PublishInfoDao.getSingleBean();
		assertEquals("1", dao.getVersionInfo().getSurveyVersion());
		assertEquals(3001, dao.getSurvey().getBusinessDataId());

		// nothing above version 1: the task reports false and the stored survey stays
		assertFalse(new UpdateSurveyTask().execute(context).get(20, TimeUnit.SECONDS));
		assertEquals(3001, dao.getSurvey().getBusinessDataId());
		assertEquals("1", dao.getVersionInfo().getSurveyVersion());
	}
}
