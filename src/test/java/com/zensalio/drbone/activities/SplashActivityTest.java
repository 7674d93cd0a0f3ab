/*
 * Robolectric tests that the splash screen finishes either when its image is tapped or by itself
 * once at least three seconds of wall-clock time have passed.
 */
package com.zensalio.drbone.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.zensalio.drbone.R;
import com.zensalio.drbone.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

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
		// start is taken before setup, so the three-second bound covers the whole time from
		// creation to finishing.
		long start = System.currentTimeMillis();
		final SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertFalse(activity.isFinishing());
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		// waitFor polls until finishing, and only then is the elapsed time compared with 3000 ms.
		assertTrue(System.currentTimeMillis() - start >= 3000);
	}
}
