/*
 * Small UI helpers: localized month names from string resources, a Date cut back to its day, and
 * hiding the soft keyboard of the focused view.
 */
package com.zensalio.drbone.search;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zensalio.drbone.R;
import com.zensalio.drbone.business.ReminderService;

import java.util.Calendar;
import java.util.Date;

public class UiUtils {

    /**
     * Months are 1-based here, 1 for January through 12 for December, and any other value returns
     * null, so a Calendar.MONTH value, which starts at 0, needs 1 added first.
     */
    public static String getMonthName(Context context, int month) {
        String monthName =null;

        switch(month)
        {
            case 1:
                monthName = context.getString(R.string.january);
                break;

            case 2:
                monthName = context.getString(R.string.february);
                break;

            case 3:
                monthName = context.getString(R.string.march);
                break;

            case 4:
                monthName = context.getString(R.string.april);
                break;

            case 5:
                monthName = context.getString(R.string.may);
                break;

            case 6:
                monthName = context.getString(R.string.june);
                break;

            case 7:
                monthName = context.getString(R.string.july);
                break;

            case 8:
                monthName = context.getString(R.string.august);
                break;

            case 9:
                monthName = context.getString(R.string.september);
                break;

            case 10:
                monthName = context.getString(R.string.october);
                break;

            case 11:
                monthName = context.getString(R.string.november);
                break;

            case 12:
                monthName = context.getString(R.string.december);
                break;
        }

        return monthName;
    }

    /**
     * Rebuilds the date at local midnight from its calendar fields; the Date constructor counts
     * years from 1900 and takes the same 0-based month as Calendar, so only the year needs
     * adjusting.
     */
    public static Date stripTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return new Date(cal.get(Calendar.YEAR)-1900, cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
    }

    /**
     * The context must be an Activity, since anything else fails the cast and is only logged;
     * nothing happens when no view has focus.
     */
    public static void hideKeyboard(Context context) {
        try {
            InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

            // Find the currently focused view, so we can grab the correct window token from it.
            View view = ((Activity)context).getCurrentFocus();
            if (view != null) {
                // HIDE_NOT_ALWAYS leaves the keyboard open when it was shown with SHOW_FORCED.
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
            }
        } catch (Exception ex) {
            Log.e(ReminderService.class.getName(), "Hide soft input from window error.", ex);
        }
    }
}
