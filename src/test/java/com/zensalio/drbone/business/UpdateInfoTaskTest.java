/*
 * Checks that UpdateInfoTask stores the info record and the info version, and that a later sync
 * asks only for versions past the stored one. InfoActivity is opened in Korea-English, and the
 * test waits until the service returns the info. It then runs the task again and checks that the
 * table still holds one row at version 1.
 */
package com.zensalio.drbone.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zensalio.drbone.TestApp;
import com.zensalio.drbone.activities.BoneTalkDatabaseHelper;
import com.zensalio.drbone.activities.InfoActivity;
import com.zensalio.drbone.dao.PublishInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UpdateInfoTaskTest {

	@Test
	public void recordsVersionAndAsksOnlyForLaterInfo() throws Exception {
		TestApp.chooseLanguage("Korea-English");
		final InfoActivity screen = Robolectric.buildActivity(InfoActivity.class).setup().get();
		// Polls until an info row can be read through the service.
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return new PublishInfoService().getInfoInfo(screen) != null;
			}
		});
		PublishInfoDao dao = PublishInfoDao.getSingleBean();
		assertEquals("1", dao.getVersionInfo().getInfoVersion());
		assertEquals(5001, dao.getInfo().getBusinessDataId());

		// the next sync asks from version 1 on: nothing new, so no second row
		assertTrue(new UpdateInfoTask().execute(screen).get(20, TimeUnit.SECONDS));
		TestApp.idle();
		// Counting rows through the ORMLite helper shows the second sync added no duplicate of
		// 5001.
		assertEquals(1, OpenHelperManager.getHelper(screen, BoneTalkDatabaseHelper.class).getInfoDao().countOf());
		assertEquals("1", dao.getVersionInfo().getInfoVersion());
	}
}
