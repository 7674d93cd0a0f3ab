package com.zensalio.drbone.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.zensalio.drbone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void closesOnTap() {
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.splashImage).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closesAfterThreeSeconds() throws Exception {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		Thread.sleep(1000);
		assertFalse(controller.get().isFinishing());
		Thread.sleep(2500);
		assertTrue(controller.get().isFinishing());
	}
}
