package com.common.app.base;

import android.app.Activity;

/**
 * Common base of the app's screens. It adds nothing to Activity: onCreate sets no content view
 * and no window feature, so subclasses may still call requestWindowFeature after super.onCreate.
 */
public class BaseActivity extends Activity {
}
