package com.zensalio.drbone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host: the backend stand-in, then the launcher activity as a tap on the
 * app's icon opens it; prints the texts the screen shows once its work has run. Not part of the
 * test run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Started before the activity is built, so the screen's startup work finds it running.
		TestApp.start();
		Context context = RuntimeEnvironment.getApplication();
		// The launcher activity is read from the manifest, not named here, so the run follows
		// whichever screen is declared for launch.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// setup runs create, start, postCreate and resume, and makes the window visible.
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		// The pause lets background threads finish; TestApp.idle then runs before the screen is
		// read.
		Thread.sleep(2000);
		TestApp.idle();
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden view is skipped with all its children, so only what is on screen is printed.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
