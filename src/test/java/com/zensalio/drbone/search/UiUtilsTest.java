/*
 * Checks that stripTime keeps only the date, and that getMonthName gives short names for months 1
 * to 12 and null outside that range.
 */
package com.zensalio.drbone.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class UiUtilsTest {

	@Test
	public void stripTimeAndMonthNames() {
		// The deprecated Date constructor counts years from 1900 and months from 0.
		assertEquals(new Date(126, 2, 1), UiUtils.stripTime(new Date(126, 2, 1, 23, 59, 59)));
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("Jan", UiUtils.getMonthName(context, 1));
		assertEquals("Dec", UiUtils.getMonthName(context, 12));
		assertNull(UiUtils.getMonthName(context, 0));
		assertNull(UiUtils.getMonthName(context, 13));
	}
}
