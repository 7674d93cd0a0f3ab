/*
 * Drives a reminder screen made of three parts: a horizontal strip of dates, a list of the alarms
 * due on the chosen date, and a form for adding or editing a reminder. Picking a date through
 * onItemSelected or mySelectIndex sets selectedDate. loadAlarms then asks ReminderService for that
 * day's alarms and turns each one into a map, which refreshAlarmList binds through
 * ReminderAdapter. Tapping a row records selectedAlarmId and selectedView, and the take and edit
 * actions later read these. On save, the form's time picker, name, notes and two label fields are
 * converted back to numbers and a time text. A snapshot string of the form decides whether leaving
 * it asks to discard changes.
 */
package com.zensalio.drbone.activities;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;

import com.zensalio.drbone.R;
import com.zensalio.drbone.adapters.CheckableArrayAdapter;
import com.zensalio.drbone.adapters.DateGridAdapter;
import com.zensalio.drbone.adapters.ReminderAdapter;
import com.zensalio.drbone.business.ReminderService;
import com.zensalio.drbone.model.Alarm;
import com.zensalio.drbone.model.Configure;
import com.zensalio.drbone.model.Reminder;
import com.zensalio.drbone.search.UiUtils;
import com.zensalio.drbone.widget.BoneTalkActionBar;
import com.zensalio.drbone.widget.BoneTalkMenu;
import com.zensalio.drbone.widget.HorizontalListView;
import com.zensalio.drbone.widget.OnSelectDateListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements the click, list-item, selection and date-index callbacks itself. One instance
 * therefore routes label taps, row taps, strip selection and strip index callbacks through the
 * methods below.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
@SuppressLint({ "ResourceAsColor", "NewApi" })
public class ReminderActivity extends com.common.app.base.BaseActivity implements OnClickListener,OnItemClickListener, OnItemSelectedListener, OnSelectDateListener
{
    // Choice lists for the two picker dialogs, filled from string resources in onCreate before
    // initViews. Their entries are the same labels that intervalLabel, periodLabel and the two
    // FromLabel methods compare against.
    private String[] intervalNames;
    private String[] periodNames;
    // Receives every touch on the date strip from initDateList. Its listener overrides only
    // onLongPress, with an empty body.
    GestureDetector gestureDetector;
    BoneTalkActionBar actionBar;
    BoneTalkMenu menu;
    HorizontalListView dateList;
    // alarms holds the service result for selectedDate. alarmItems holds one map per alarm that
    // has a reminder, so list positions index alarmItems, not alarms.
    private List<Alarm> alarms;
    private List<HashMap<String, Object>> alarmItems;
    private ReminderAdapter alarmAdapter;
    // Set by buildTimeText from the time picker and then passed to ReminderService when saving.
    // They hold the picker's value only right after that call.
    private int hour, minute;
    // Reminder id of the row being edited, read from the row's tag in editReminder. updateReminder
    // uses it to exclude that reminder from the name check and to delete the old record.
    private int editingReminderId;
    // Alarm id of the last highlighted row, taken from alarmItems in onItemClick. takeReminder and
    // editReminder act on this id.
    private int selectedAlarmId;
    // Position of the highlighted row. It is -1 after refreshAlarmList, takeReminder or a delete
    // rebuilds the list.
    public int  selectedPosition;
    // Taken state of the highlighted row. It is passed when that row is later reset, so
    // updateItemView leaves a taken row's colors alone.
    public boolean selectedTaken;
    // Whether the row at selectedPosition is shown as selected. A second tap on the same row
    // toggles it.
    public boolean hasSelection;
    // Reminder name when editing began. saveReminder compares the typed name with it to decide
    // whether to show the rename confirmation.
    private String originalName;
    // Snapshot from currentFormState, taken when the form opens. While it is still null,
    // hasFormChanged reports a change, because equals(null) is false.
    private String originalState;
    // True when editReminder filled the form and false after addReminder. saveReminder uses it to
    // choose between update and insert.
    private boolean editing;
    // Lets the first onResume scroll the date strip to today. Later resumes only refresh taken
    // states.
    private boolean firstResume = true;
    private Animation showMenuAnimation;
    private Animation hideMenuAnimation;
    // Row view highlighted last. It is un-highlighted when a different row is tapped.
    private View selectedView;
    // 730 consecutive days built by initDates. A strip position indexes this list directly, as the
    // adapter is built over it.
    List<Date> dates;
    // Day whose alarms are listed. It starts as now and has its time stripped wherever it is sent
    // to the service.
    private Date selectedDate = new Date();

    private RelativeLayout rootLayout;
    private ListView alarmList;
    private RelativeLayout emptyView;
    private TextView titleText;
    private RelativeLayout formLayout;

    private RelativeLayout backgroundLayout;
    private EditText nameEdit;
    private TextView periodText;
    private TextView intervalText;
    private ImageButton periodButton;
    private ImageButton intervalButton;
    private EditText notesEdit;
    private TimePicker timePicker;
    private Button confirmButton;
    private Button cancelButton;

    // Overrides only onLongPress, with an empty body, so every other gesture keeps
    // SimpleOnGestureListener's defaults.
    GestureDetector.OnGestureListener gestureListener = new SimpleOnGestureListener()
    {
        @Override
        public void onLongPress(MotionEvent e)
        {
        }
    };

    // Turns a stored alarm time text into a 24-hour hour for the time picker. It splits on the
    // colon resource, parses the part before it, and adds 12 when the text ends with the pm
    // resource, so an hour part of 3 with the pm suffix gives 15. An hour of 12 is never shifted.
    // A null text, or a first part that is not a number, yields 0; the parse exception is printed
    // and swallowed.
    private int parseHour(String time) {
        int hour = 0;
        if (time != null) {
            String[] parts = time.split(getString(R.string.colon_symbol));
            if (parts.length != 0) {
                String hourpart = parts[0];
                try {
                   hour = Integer.parseInt(hourpart);
                   if(hour != 12) {
                       if(time.endsWith(getString(R.string.pm))) {
                           hour += 12;
                       }
                   }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return hour;
    }

    // Finds a date by calendar day only. Both sides are formatted as yyyy-MM-dd, so the time of
    // day is ignored. The loop continues after a match, so the last match wins, and 0 is returned
    // when no day matches. With the list from initDates and today's date it returns 365.
    private int indexOfDate(List<Date>dates, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String newDate = sdf.format(date);

        int index = 0;
        for (int i = 0; i < dates.size(); i ++)
            if (newDate.equals(sdf.format(dates.get(i))))
                index = i;

        return index;
    }

    // Maps a stored period in months to its resource label. Only 1, 3 and 6 are known; any other
    // value gives null.
    private String periodLabel(int period)
    {
        String label = null;
        if(period == 1) {
            label = getString(R.string.one_month);
        } else if(period == 3) {
            label = getString(R.string.three_months);
        } else if(period ==6) {
            label = getString(R.string.six_months);
        }

        return label;
    }

    // Acts only when the menu is showing. It sets the menu GONE and then starts the slide-up
    // animation, whose listener clears the menu background at the start and turns off the action
    // bar's menu state at the end.
    final void hideMenu() 
    {
        if (menu.getVisibility() == View.VISIBLE) 
        {
            menu.setVisibility(View.GONE);
            menu.startAnimation(hideMenuAnimation);
        }
    }

    // Hides the keyboard, then opens a single-choice list of values, checking the entry whose
    // String equals the view's current text. When none matches, such as the placeholder set by
    // addReminder, the index stays -1 and nothing is checked. Picking an entry writes it back into
    // the text view through TextViewOnClickListener, and tapping outside closes the dialog without
    // a change.
    private void showChoiceDialog(TextView textView, String[] values) 
    {
        UiUtils.hideKeyboard(this);
        int index = -1;
        for (int i = 0; i < values.length; i++) 
        {
            if (values[i].equals(textView.getText())) 
            {
                index = i;
            }
        }
        CheckableArrayAdapter adapter = new CheckableArrayAdapter(this, android.R.layout.select_dialog_singlechoice, android.R.id.text1, values);
        AlertDialog dialog = new AlertDialog.Builder(this).setSingleChoiceItems(adapter, index, new TextViewOnClickListener(textView, values)).show();
        dialog.setCanceledOnTouchOutside(true);
    }

    // Reads the minutes from the two characters right after the colon resource, so a minute part
    // of 07 followed by the am or pm suffix gives 7. A null text or fewer than two parts yields 0.
    // A minute part shorter than two characters or not numeric also yields 0, with the exception
    // printed and swallowed.
    private int parseMinute(String text) {
        int minute = 0;
        if (text != null) {
            String[] parts = text.split(getString(R.string.colon_symbol));
            if (parts.length >= 2) {
                try {
                    minute = Integer.parseInt(parts[1].substring(0, 2));                        
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return minute;
    }

    // Maps a stored interval in days to its label. Only 1, 2 and 3 are known; any other value
    // gives null. loadAlarms puts this label into each list row, and editReminder puts it into the
    // form.
    private String intervalLabel(int interval)
    {
        String label = null;
        if(interval == 1) {
            label = getString(R.string.every_day);
        } else if(interval == 2) {
            label = getString(R.string.every_2_days);
        } else if(interval ==3) {
            label = getString(R.string.every_3_days);
        }

        return label;
    }

    // Shows the info layout in a styled dialog after a successful add or update. It closes on an
    // outside tap and gets no button listeners here.
    private void showInfoDialog() 
    {
        Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_info, null);
        TextView infoText = (TextView) dialogView.findViewById(R.id.info_text);
        infoText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    // Inverse of periodLabel: compares the label with each resource string and returns 1, 3 or 6.
    // An unmatched label falls back to 1. saveReminder rejects the placeholder text before this
    // runs.
    private int periodFromLabel(String label)
    {
        int value = 1;
        if(getString(R.string.one_month).equals(label)) {
            value = 1;
        } else if(getString(R.string.three_months).equals(label)) {
            value = 3;
        } else if(getString(R.string.six_months).equals(label)) {
            value = 6;
        }
        return value;
    }

    // Asks whether to drop unsaved form changes. Cancel only closes the dialog. Yes closes it and
    // runs resetForm, which hides the form and reloads the list. Unlike the info and delete
    // dialogs, this one is not set to close on an outside tap.
    private void showDiscardDialog()
    {
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_discard, null);
        TextView discardText = (TextView) dialogView.findViewById(R.id.discard_text);
        Button cancelButton = (Button) dialogView.findViewById(R.id.discard_cancel_button);
        Button yesButton = (Button) dialogView.findViewById(R.id.discard_yes_button);
        discardText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
        cancelButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
        yesButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
        Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(dialogView);
        dialog.show();
        cancelButton.setOnClickListener(new DialogCancelOnClickListener(dialog));
        yesButton.setOnClickListener(new DialogYesDiscardOnClickListener(dialog));
    }

    // Inverse of intervalLabel, returning 1, 2 or 3 days. Any unmatched label falls back to 1.
    private int intervalFromLabel(String label)
    {
        int value = 1;
        if(getString(R.string.every_day).equals(label)) {
            value = 1;
        } else if(getString(R.string.every_2_days).equals(label)) {
            value = 2;
        } else if(getString(R.string.every_3_days).equals(label)) {
            value = 3;
        }
        return value;
    }

    // Builds a Reminder from the form, with both date arguments set to selectedDate stripped of
    // its time, checks the name, and stores it. The name count is asked with id -1, whereas
    // updateReminder passes the edited reminder's id. On a duplicate name or a failed add it only
    // shows a toast and leaves the form open. On success it shows the info dialog, and resetForm
    // returns to the refreshed list.
    private void saveNewReminder() 
    {
        Reminder newReminder = new Reminder(periodFromLabel(periodText.getText().toString()), UiUtils.stripTime(selectedDate), UiUtils.stripTime(selectedDate),
                intervalFromLabel(intervalText.getText().toString()), nameEdit.getText().toString(), notesEdit.getText().toString());
        ReminderService reminderService = new ReminderService();
        long cnt = reminderService.getReminderCountByName(-1, newReminder.getReminderName(), this);
        // Java evaluates arguments left to right, so in the addReminder call below buildTimeText
        // runs first and fills hour and minute before they are read. Moving those arguments ahead
        // of it would pass the previous values.
        if (cnt > 0) 
        {
            Toast.makeText(this, getString(R.string.reminder) + " " + newReminder.getReminderName() + " " + getString(R.string.already_exists), Toast.LENGTH_LONG).show();

        }
        else if (!reminderService.addReminder(newReminder, buildTimeText(), hour, minute, this)) 
        {
            Toast.makeText(this, getString(R.string.unable_to_save_reminder), Toast.LENGTH_LONG).show();
        }
        else 
        {
            showInfoDialog();
            resetForm();
        }
    }

    // Also stores the picked hour and minute in the fields
    private String buildTimeText()
    {
        // Reads the picker in 24-hour form and stores it in the fields that addReminder receives
        // next to this text. Minutes are zero-padded to two digits. Hours 13 to 23 drop 12 and
        // take the pm resource, 12 stays 12 with pm, and lower hours keep their value with am.
        // Example: 15:07 gives 3, the colon resource, 07 and the pm resource.
        hour = timePicker.getCurrentHour();
        minute = timePicker.getCurrentMinute();
        
        String min = String.format(Locale.US, "%02d", minute);
        int displayHour;
        String amPm;
        if (hour < 12) 
        {
            displayHour = hour;
            amPm = getString(R.string.am);
        }
        else if (hour == 12) 
        {
            displayHour = hour;
            amPm = getString(R.string.pm);
        }
        else 
        {
            displayHour = hour - 12;
            amPm = getString(R.string.pm);
        }

        return displayHour + getString(R.string.colon_symbol) + min + amPm;
    }

    // Replaces the edited reminder. The name check excludes editingReminderId, then the old
    // reminder is deleted and a new one is added from the form; buildTimeText is again evaluated
    // before hour and minute in the argument list. The else-if chain stops at the first failure
    // with a toast. Only when all steps succeed does it show the info dialog and reset the form.
    final void updateReminder() 
    {
        String newName = nameEdit.getText().toString();
        ReminderService reminderService = new ReminderService();
        long cnt = reminderService.getReminderCountByName(editingReminderId, newName, this);
        if (cnt > 0) 
        {
            Toast.makeText(this, getString(R.string.reminder) + newName + getString(R.string.already_exists), Toast.LENGTH_LONG).show();
        }
        else if (!reminderService.deleteReminder(editingReminderId, this))
        {
            Toast.makeText(this, getString(R.string.unable_to_modify_reminder), Toast.LENGTH_LONG).show();
        } 

        else if (!reminderService.addReminder(new Reminder(periodFromLabel(periodText.getText().toString()), UiUtils.stripTime(selectedDate), UiUtils.stripTime(selectedDate),
                intervalFromLabel(intervalText.getText().toString()), nameEdit.getText().toString(), notesEdit.getText().toString()), buildTimeText(), hour, minute, this))
        {
            Toast.makeText(this, getString(R.string.unable_to_modify_reminder), Toast.LENGTH_LONG).show();
        }

        else
        {
            showInfoDialog();
            resetForm();
        }
    }

    // Returns from the form to the list. It closes the menu, reloads and rebinds the alarms for
    // selectedDate, restores the add button on the action bar, and clears the name and notes. The
    // period and interval texts and the time picker are not reset here; addReminder and
    // editReminder set them when the form opens again.
    final void resetForm()
    {
        hideMenu();
        loadAlarms();
        refreshAlarmList();
        alarmList.setVisibility(View.VISIBLE);
        formLayout.setVisibility(View.GONE);
        actionBar.setActionBarAdd();
        nameEdit.setText("");
        notesEdit.setText("");
    }
    
    // Compares a fresh snapshot with the one saved when the form opened. Only the joined text is
    // compared, so a field edited and then set back to its starting value counts as unchanged.
    private boolean hasFormChanged() 
    {
        String state = currentFormState();
        return !state.equals(originalState);
    }

    // Joins hour:minute, name, interval, period and notes with '*' into one comparable string.
    // Minutes are not padded, so 9:05 appears as 9:5. Both snapshots use the same format, so the
    // comparison still holds.
    private String currentFormState() 
    {
        String time = timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute();
        String name = nameEdit.getText().toString();
        String interval = intervalText.getText().toString();
        String period = periodText.getText().toString();
        String notes = notesEdit.getText().toString();
        return time + "*" + name + "*" + interval + "*" + period + "*" + notes;
    }

    // Sets up the whole screen once from onCreate. It builds the two 500 ms menu slide animations,
    // finds and styles the views, loads the list for selectedDate, and builds the date strip.
    // emptyView and alarmList are found before loadAlarms and refreshAlarmList use them.
    private void initViews() {
        // Slides in from one full own height above, -1.0 of its height, down to its place. The
        // hide animation runs the reverse path.
        showMenuAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showMenuAnimation.setDuration(500);
        hideMenuAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        hideMenuAnimation.setDuration(500);
        
        // The show slide turns the menu background on when it finishes, and the hide slide turns
        // it off when it starts. The background is therefore present only while the menu is fully
        // in place.
        showMenuAnimation.setAnimationListener(new AnimationListener()
        {
            @Override
            public void onAnimationEnd(Animation animation)
            {
                menu.setMenuBackgound(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationStart(Animation animation)
            {
            }
        });

        hideMenuAnimation.setAnimationListener(new AnimationListener()
        {
            @Override
            public void onAnimationEnd(Animation animation)
            {
                actionBar.setMenuOn(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationStart(Animation animation)
            {
                menu.setMenuBackgound(false);
            }      
        });
        
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout_activities);
        actionBar = (BoneTalkActionBar) findViewById(R.id.common_actonbar);
        actionBar.setTitle(getString(R.string.reminders));
        actionBar.setActionBarBackgroundColor(R.color.orange);
        actionBar.setActionBarAdd();
        // The menu is added to the root layout in code and kept GONE until openMenu shows it.
        menu = new BoneTalkMenu(this, actionBar, 5);
        rootLayout.addView(menu);
        menu.setVisibility(View.GONE);
        alarmList = (ListView) findViewById(R.id.alarm_list);
        emptyView = (RelativeLayout) findViewById(R.id.emptyReminderLayout);
        titleText = (TextView) findViewById(R.id.title_txt);
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
        loadAlarms();
        refreshAlarmList();
        formLayout = (RelativeLayout) findViewById(R.id.form_layout);

        backgroundLayout = (RelativeLayout) findViewById(R.id.background_layout);

        // Touches on the background and the action bar hide the keyboard but return false, so the
        // touch still reaches each view's normal handling.
        backgroundLayout.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                UiUtils.hideKeyboard(ReminderActivity.this);
                return false;
            }
        });
        
        actionBar.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                UiUtils.hideKeyboard(ReminderActivity.this);
                return false;
            }
        });
        
        periodText = (TextView) findViewById(R.id.period_text);
        intervalText = (TextView) findViewById(R.id.interval_text);
        periodButton = (ImageButton) findViewById(R.id.period_imagebutton);
        intervalButton = (ImageButton) findViewById(R.id.interval_imagebutton);
        nameEdit = (EditText) findViewById(R.id.name_edittext);
        notesEdit = (EditText) findViewById(R.id.notes_edittext);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        timePicker = (TimePicker) findViewById(R.id.time_picker);
        // Any change of the picked time also hides the keyboard.
        timePicker.setOnTimeChangedListener(new OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay,
                    int minute) {
                UiUtils.hideKeyboard(ReminderActivity.this);
            }
        });
        
        periodText.setOnClickListener(this);
        intervalText.setOnClickListener(this);
        periodButton.setOnClickListener(this);
        intervalButton.setOnClickListener(this);

        // Touching a text field closes the menu. Returning false lets the field still handle the
        // touch as usual.
        nameEdit.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                hideMenu();
                return false;
            }
        });
        
        notesEdit.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                hideMenu();
                return false;
            }
        });

        periodText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
        intervalText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
        nameEdit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
        notesEdit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
        confirmButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
        cancelButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));

        // The detector must exist before initDateList, whose touch listener forwards to it.
        // initDates must run before initDateList because the adapter is built from dates.
        gestureDetector = new GestureDetector(this,gestureListener);
        initDates();
        initDateList();
    }

    // Rebuilds alarmItems from scratch for selectedDate and shows the empty view when the service
    // returns null or an empty list. Each alarm that has a reminder becomes one map holding the
    // keys that ReminderAdapter and the click handlers read. This method does not touch the
    // adapter, so callers follow it with refreshAlarmList.
    final void loadAlarms()
    {
        alarmItems = new ArrayList<HashMap<String, Object>>();
        alarms = new ReminderService().getAlarmListbyDate(UiUtils.stripTime(selectedDate), this);

        if (alarms == null || alarms.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);

            SimpleDateFormat sdf;

            // The end-date text uses the short date pattern resource in a locale chosen from
            // Configure's language value: 1 gives Locale.KOREA, 2 gives Locale.TAIWAN, and
            // anything else gives Locale.US.
            if (Configure.getLanguageforVideo(this) == 1)
                sdf = new SimpleDateFormat(getString(R.string.short_date_pattern), Locale.KOREA);
            else if (Configure.getLanguageforVideo(this) == 2)
                sdf = new SimpleDateFormat(getString(R.string.short_date_pattern), Locale.TAIWAN);
            else
                sdf = new SimpleDateFormat(getString(R.string.short_date_pattern), Locale.US);

            int index = 0;

            // Alarms without a reminder are skipped, and the index is incremented only for added
            // rows, so Reminder_Index counts only shown rows, starting at 0.
            for (Alarm alarm : alarms) {
                if (alarm.getReminder() != null) {
                    HashMap<String, Object> item = new HashMap<String, Object>();

                    item.put("Reminder_Index", index ++);
                    item.put("Reminder_ID", alarm.getReminder().getId());
                    item.put("Alarm_ID", alarm.getId());
                    item.put("Alarm_Taken", alarm.isTaked());
                    item.put("Completed", alarm.getReminder().getTakedDays());
                    item.put("Total", alarm.getReminder().getTotaldays());
                    item.put("Reminder_Time", alarm.getTime());
                    item.put("Reminder_End_Date", sdf.format(alarm.getReminder().getEndDate()));
                    item.put("Reminder_Date", alarm.getAlarmDate());
                    item.put("Reminder_Start_Date", alarm.getReminder().getStartDate());
                    item.put("Reminder_Name", alarm.getReminder().getReminderName());
                    item.put("Reminder_Interval", intervalLabel(alarm.getReminder().getInterval()));
                    // Searches all of the reminder's alarms for the one dated today with the time
                    // stripped, independent of selectedDate. A row shown for another day therefore
                    // still carries today's taken state. With no alarm today the flag is false.
                    Alarm todayAlarm = null;
                    for (Alarm a : alarm.getReminder().getAlarms()) {
                        if (a != null && UiUtils.stripTime(new Date()).equals(a.getAlarmDate())) {
                            todayAlarm = a;
                            break;
                        }
                    }
                    if (todayAlarm != null)
                        item.put("Today_Alarm_Taken", todayAlarm.isTaked());
                    else
                        item.put("Today_Alarm_Taken", false);

                    alarmItems.add(item);
                }
            }
        }
    }

    // Creates a new adapter over alarmItems, pairing the five keys with the five view ids position
    // by position. selectedPosition is reset to -1 because the old positions no longer apply.
    // hasSelection and selectedAlarmId keep their values.
    final void refreshAlarmList()
    {        
        alarmAdapter = new ReminderAdapter(
                this,
                alarmItems,
                R.layout.item_reminder_list,
                new String[] {"Reminder_Time", "Reminder_End_Date", "Reminder_Name", "Reminder_Interval", "Reminder_Index"}, new int[] {R.id.reminder_time_text,
                		R.id.reminder_end_date_text, R.id.reminder_name_text, R.id.reminder_interval_text, R.id.reminder_index});

        alarmList.setAdapter(alarmAdapter);
        alarmList.setOnItemClickListener(this);
        selectedPosition = -1;
    }

    // One year of days before and after today
    private void initDates() {
        // Index 365 is today, and the range runs from 365 days back to 364 days ahead. The
        // calendar is reset to today on each pass, so offsets do not accumulate. Each entry keeps
        // the current time of day; indexOfDate compares by formatted day, and the service receives
        // stripped dates.
        dates = new ArrayList<Date>();

        Date today = new Date();
        Calendar calendar = Calendar.getInstance();

        for (int i = 0; i < 730; i ++) {
            calendar.setTime(today);
            calendar.add(Calendar.DAY_OF_YEAR, i - 365);

            dates.add(calendar.getTime());
        }
    }

    // Forwards every touch on the strip to the gesture detector and returns its result. It
    // registers this activity for both date-index callbacks (mySelectIndex) and item selection
    // (onItemSelected), then binds a DateGridAdapter over dates.
    private void initDateList() {
        dateList = (HorizontalListView) findViewById(R.id.date_list);
        dateList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        dateList.mSelectDateListener = this;
        DateGridAdapter adapter = new DateGridAdapter(this, dates);
        dateList.setAdapter(adapter);
        dateList.setOnItemSelectedListener(this);
    }

    // Width of one date cell, a fifth of the display width. The division is done on ints before
    // the float return, so a 1080-pixel display gives 216, and so does a 1082-pixel one.
    final float getDateItemWidth() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point s = new Point();
        display.getSize(s);
        return s.x / 5;
    }
    // Restyles one list row; a null view is ignored. The view is cast to LinearLayout, so callers
    // pass the row's root. The inner row and button row take the given visibility, with a
    // LayoutTransition applied only when showing with animated false. Background, icon and the
    // five text colors change only when taken is false, so a taken row keeps its look.
    public void updateItemView(View view, int imageId, Drawable background, int color, int visibility, boolean animated,boolean taken)
    {
    	if(view != null){
    		RelativeLayout item = (RelativeLayout) view.findViewById(R.id.item_frame);
    		RelativeLayout listRow = (RelativeLayout) view.findViewById(R.id.item_layout);
    		LinearLayout buttonRow = (LinearLayout) view.findViewById(R.id.items_buttons);
    		ImageView alarmIcon = (ImageView) view.findViewById(R.id.reminder_imageview);
    		TextView reminderCount = (TextView) view.findViewById(R.id.reminderCount);
    		TextView timeText = (TextView) view.findViewById(R.id.reminder_time_text);
    		TextView endDateText = (TextView) view.findViewById(R.id.reminder_end_date_text);
    		TextView nameText = (TextView) view.findViewById(R.id.reminder_name_text);
    		TextView intervalText = (TextView) view.findViewById(R.id.reminder_interval_text);	    
    		LayoutTransition transition = new LayoutTransition();
    		
    		if(visibility == View.VISIBLE && !animated)
    			((LinearLayout) view).setLayoutTransition(transition);
    		else
    			((LinearLayout) view).setLayoutTransition(null);
    		listRow.setVisibility(visibility);
    		buttonRow.setVisibility(visibility);
    		
    		
    		if(!taken){
    			item.setBackground(background);
    			alarmIcon.setImageResource(imageId);
    			reminderCount.setTextColor(color);
    			timeText.setTextColor(color);
    			endDateText.setTextColor(color);
    			nameText.setTextColor(color);
    			intervalText.setTextColor(color);
    		}
    	}
    }

    // Opens an empty form. It closes the menu without animation and hides the list and empty view.
    // It puts the placeholder texts into period and interval, so saveReminder can detect unchosen
    // values. It sets the picker to the current time and snapshots the form as unchanged. Name and
    // notes were cleared by resetForm when the form last closed.
    public void addReminder(View v) 
    {
        menu.setVisibility(View.GONE);
        actionBar.setMenuOn(false);
        alarmList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        formLayout.setVisibility(View.VISIBLE);
        nameEdit.requestFocus();
        actionBar.setActionBarNoSearch();
        periodText.setText(getString(R.string.period));
        intervalText.setText(getString(R.string.interval));
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
  
        timePicker.setCurrentHour(currentHour);
        timePicker.setCurrentMinute(currentMinute);
        
        editing = false;
        originalState = currentFormState();
    }


    // Leaves the form, asking first only when the form differs from its opening snapshot.
    public void cancelAddOrEditReminder(View view) 
    {
        if (hasFormChanged()) 
        {
            showDiscardDialog();
        }
        else 
        {
            resetForm();
        }
    }
    
    // Shows the delete confirmation for the row containing the pressed view. The yes button is
    // wired to DialogCancelOnClickListener, which only closes the dialog. The no button is wired
    // to DeleteOnClickListener, which performs the delete.
    public void deleteReminder(final View view) 
    {
        hideMenu();
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_delete_reminder, null);
        TextView warningText = (TextView) dialogView.findViewById(R.id.warning_text_txt);
        TextView subMessageText = (TextView) dialogView.findViewById(R.id.sub_message_txt);
        Button yesButton = (Button) dialogView.findViewById(R.id.yes_button);
        Button noButton = (Button) dialogView.findViewById(R.id.no_button);
        warningText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
        subMessageText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
        yesButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
        noButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
        Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        yesButton.setOnClickListener(new DialogCancelOnClickListener(dialog));
        noButton.setOnClickListener(new DeleteOnClickListener(dialog, view));
    }
    
    // Opens the form for an existing reminder. The reminder id comes from the tag on the
    // LinearLayout two levels above the pressed view. The values come from the alarm in alarms
    // whose id equals selectedAlarmId, which onItemClick set. If no alarm matches, the form shows
    // without filled values, and editing and originalState keep their previous values.
    public void editReminder(final View view) 
    {
        hideMenu();
        alarmList.setVisibility(View.GONE);
        formLayout.setVisibility(View.VISIBLE);
        nameEdit.requestFocus();
        actionBar.setActionBarNoSearch();
        editingReminderId = Integer.parseInt(((LinearLayout)view.getParent().getParent()).getTag().toString());
        
        if (alarms != null) 
        {
            Alarm editingAlarm = null;
            for (Alarm alarm : alarms) 
            {
                if (alarm.getId() == selectedAlarmId) {
                    editingAlarm = alarm;
                    break;
                }
            }
            if (editingAlarm != null) {
                originalName = editingAlarm.getReminder().getReminderName();
                nameEdit.setText(editingAlarm.getReminder().getReminderName());
                periodText.setText(periodLabel(editingAlarm.getReminder().getPeriod()));
                intervalText.setText(intervalLabel(editingAlarm.getReminder().getInterval()));
                // The stored time text is parsed back into a 24-hour hour and minute for the
                // picker; parseHour and parseMinute fall back to 0 on unreadable text.
                timePicker.setCurrentHour(parseHour(editingAlarm.getTime()));
                timePicker.setCurrentMinute(parseMinute(editingAlarm.getTime()));
                notesEdit.setText(editingAlarm.getReminder().getReminderNotes());
                editing = true;
                originalState = currentFormState();
            }
        }
    }

    // Called by the date strip with a position in dates; reloads the list for that day. For any
    // day before today, the add button and the empty view are hidden. selectedDate keeps the time
    // of day from initDates while today is stripped, so today's own entry counts as not past.
    @Override
    public void mySelectIndex(int index) {
        selectedDate = dates.get(index);

        loadAlarms();

        refreshAlarmList();

        if (UiUtils.stripTime(new Date()).after(selectedDate)) {
            emptyView.setVisibility(View.GONE);
            actionBar.setAddVisibility(View.GONE);
        } else {
            actionBar.setAddVisibility(View.VISIBLE);
        }
    }

    // Back closes one layer at a time: first an open menu, then the form (asking to discard when
    // changed), and only then the default back behavior.
    @Override
    public void onBackPressed() 
    {
        if (menu.getVisibility() == View.VISIBLE) 
        {
            menu.setVisibility(View.GONE);
            menu.startAnimation(hideMenuAnimation);           
        }
        else if (formLayout.getVisibility() == View.VISIBLE) 
        {
            if (hasFormChanged()) 
            {
                showDiscardDialog();
            }
            else 
            {
                resetForm();
            }
        }
        else 
        {
            super.onBackPressed();
        }
    }

    // The text and the arrow button of a field open the same choice dialog. Other view ids match
    // no case and do nothing.
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.period_imagebutton:
            case R.id.period_text:
                hideMenu();
                showChoiceDialog(periodText, periodNames);
                break;
            case R.id.interval_imagebutton:
            case R.id.interval_text:
                hideMenu();
                showChoiceDialog(intervalText, intervalNames);
                break;
        }
    }

    // setContentView must come before initViews looks up views, and the label arrays are filled
    // before initViews so the choice dialogs have them.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        Configure.setConfig(this);

        intervalNames = new String[] {getString(R.string.every_day), getString(R.string.every_2_days), getString(R.string.every_3_days)};
        periodNames = new String[] {getString(R.string.one_month), getString(R.string.three_months), getString(R.string.six_months)};
        initViews();
    }

    // Handles a tap on a list row. A different row gets highlighted, and the previous selectedView
    // is un-highlighted unless the tapped row's index image has a true tag. Tapping the
    // highlighted row again toggles it between highlighted and plain. Each highlight records the
    // position, taken state, view and alarm id. Each tap also sets the row's take button to call
    // takeReminder.
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) 
    {
        ImageView indexImageView = (ImageView) view.findViewById(R.id.reminder_imageview);
        boolean taken;
        
        // Alarm_Taken was stored as the value from isTaked and is read back here through its text
        // form.
        if("true".equalsIgnoreCase(alarmItems.get(position).get("Alarm_Taken").toString()))
        	taken = true;
        else
        	taken = false;    
        
        if (selectedPosition != position) 
        {
            // Example: with row 2 highlighted, tapping row 5 resets row 2's view to the white
            // background and gray text with its buttons hidden. Row 5 turns orange with its
            // buttons shown, and selectedPosition becomes 5.
            if (selectedPosition >= 0 && (indexImageView.getTag() == null || (Boolean) indexImageView.getTag() == false))
            {
            	updateItemView(selectedView, R.drawable.list_index, getResources().getDrawable(R.color.white),
            			getResources().getColor(R.color.gray), View.GONE, false, selectedTaken);

            }
            updateItemView(view, R.drawable.selected_index, getResources().getDrawable(R.color.orange),
            		getResources().getColor(R.color.selected_text), View.VISIBLE, false, taken);
    	   
            selectedPosition = position;
            selectedTaken = taken;
            selectedView = view;
            hasSelection = true;
            selectedAlarmId = Integer.parseInt(alarmItems.get(position).get("Alarm_ID").toString());
        } 
        
        else 
        {
            if (hasSelection) 
            {
            	updateItemView(view, R.drawable.list_index, getResources().getDrawable(R.color.white),
            			getResources().getColor(R.color.gray), View.GONE, false, taken);

                hasSelection = false;
            }
            
            else 
            {
            	updateItemView(view, R.drawable.selected_index, getResources().getDrawable(R.color.orange),
                		getResources().getColor(R.color.selected_text), View.VISIBLE, false, taken);
            	
                selectedPosition = position;
                selectedTaken = taken;
                selectedView = view;
                
                selectedAlarmId = Integer.parseInt(alarmItems.get(position).get("Alarm_ID").toString());   
                hasSelection = true;                 
            } 
        }
        
        ImageButton takeButton = (ImageButton) view.findViewById(R.id.alarm_take_btn);
        
        
        takeButton.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View arg0) 
            {
            	takeReminder(arg0);       
            }
        });
    }

    // Scrolls the strip so the chosen cell sits two cells from the left, and moves the orange
    // highlight from the adapter's previous cell to this one. It then loads that day's alarms.
    // Nothing happens when the target offset equals the current scroll.
    @SuppressLint("NewApi")
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
    {
        float itemSize = getDateItemWidth();
        int     x = 0;

        // Keep the selected date two cells from the left edge
        if (position > 2)
            x = position - 2;

        // The compound assignment multiplies by the float width and truncates back to int.
        // Position 10 with 216-pixel cells gives 8 * 216 = 1728, and positions 0 to 2 all give 0.
        x *= itemSize;

        if (x != dateList.mCurrentX) {
            dateList.scrollTo(x);

            DateGridAdapter dateGridAdapter = (DateGridAdapter) ((HorizontalListView) parent).getAdapter();

            // The previous cell is reset to light gray before the new view and position are stored
            // on the adapter, so only one cell stays orange.
            if (dateGridAdapter.selectedView != null) {
                dateGridAdapter.selectedView.setBackground(getResources().getDrawable(R.color.light_gray));
            }
            dateGridAdapter.selectedView = view;
            dateGridAdapter.selectedPosition = position;

            selectedDate = dates.get(position);

            view.setBackground(getResources().getDrawable(R.color.orange));

            loadAlarms();

            refreshAlarmList();

            // Same past-day rule as in mySelectIndex: for days before today, the add button and
            // the empty view are hidden.
            if (UiUtils.stripTime(new Date()).after(selectedDate)) {
                emptyView.setVisibility(View.GONE);
                actionBar.setAddVisibility(View.GONE);
            } else {
                actionBar.setAddVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    // On the first resume, a 10 ms post scrolls the strip without animation so that today sits two
    // cells from the left. indexOfDate finds today at 365, giving 363 cell widths. Later resumes
    // only ask the strip to refresh taken states on its existing views.
    @Override
    public void onResume() {
        super.onResume();

        if (firstResume) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int x = (int)(getDateItemWidth() * (indexOfDate(dates, new Date()) - 2));
                    dateList.scrollToWithoutAnimation(x);
                }
            }, 10);
            firstResume = false;
        } else {
            dateList.refreshTakenStateOnExistView();
        }
    }

    // Toggles the menu, turning search mode off either way. When hidden, it collapses submenus,
    // slides the menu in, marks the action bar menu on, and hides the keyboard. When shown, it
    // slides the menu out, and that animation's end listener marks the action bar menu off.
    public void openMenu(View v) 
    {
        actionBar.setSearchOn(false);
		if(menu.getVisibility() == View.GONE)
        {
        	menu.HideSubMenu();
            menu.setVisibility(View.VISIBLE);
            menu.startAnimation(showMenuAnimation);
            actionBar.setMenuOn(true);
            UiUtils.hideKeyboard(this);
        }
        else
        {
            menu.setVisibility(View.GONE);
            menu.startAnimation(hideMenuAnimation);
        }
    }
    
    // Validates, then saves. A blank or whitespace-only name, or a period or interval still
    // showing its placeholder, stops with a toast. Otherwise a new reminder is inserted, and an
    // edit keeping its name is updated. An edit with a changed name first shows a confirmation,
    // whose no button runs updateReminder through DialogOnClickListener and whose yes button only
    // closes it.
    public void saveReminder(View v)
    {
        hideMenu();
        String newName = nameEdit.getText().toString();
        if (newName == null || newName.trim().isEmpty()) 
        {
            Toast.makeText(this, getString(R.string.enter_reminder_name), Toast.LENGTH_LONG).show();
        }
        
        else if (getString(R.string.period).equals(periodText.getText())) 
        {
            Toast.makeText(this, getString(R.string.select_reminder_period), Toast.LENGTH_LONG).show();
        }
        
        else if (getString(R.string.interval).equals(intervalText.getText())) 
        {
            Toast.makeText(this, getString(R.string.select_reminder_interval), Toast.LENGTH_LONG).show();
        }
        
        else
        {
        	timePicker.clearFocus();
        	if (editing) 
        	{
                if (!newName.equals(originalName))
                {
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_reminder_already_existed, null);
                    TextView warningText = (TextView) dialogView.findViewById(R.id.existed_warning_text_txt);
                    TextView subMessageText = (TextView) dialogView.findViewById(R.id.existed_sub_message_txt);
                    Button yesButton = (Button) dialogView.findViewById(R.id.existed_yes_button);
                    Button noButton = (Button) dialogView.findViewById(R.id.existed_no_button);
                    warningText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
                    subMessageText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
                    yesButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
                    noButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
                    Dialog dialog = new Dialog(this, R.style.dialog);
                    dialog.setContentView(dialogView);
                    dialog.show();
                    yesButton.setOnClickListener(new DialogCancelOnClickListener(dialog));
                    noButton.setOnClickListener(new DialogOnClickListener(dialog));                    
                }
                
                else
                {
                	updateReminder();
                }
            } 
            	
            else
            {
            	saveNewReminder();
            }
            
        }
    }
    
    // Marks the selected alarm taken. The row to restyle is three parents above the pressed view,
    // and it gets the taken look with its buttons hidden. The service call uses selectedAlarmId,
    // so it acts on the last highlighted row. The list is then rebuilt, scrolled back to its first
    // visible position, and the selection is cleared.
    public void takeReminder(View view)
    {
    	hideMenu();
    	updateItemView((View) view.getParent().getParent().getParent(),
                R.drawable.drug, getResources().getDrawable(R.color.orange),
                getResources().getColor(R.color.light_gray), View.GONE, false,
                false);

        new ReminderService().takeAlarm(selectedAlarmId, this);

        int position = alarmList.getFirstVisiblePosition();

        loadAlarms();
        refreshAlarmList();
        alarmList.setSelection(position);

        hasSelection = false;
        selectedPosition = -1;
    }

    // Puts the chosen value into the text view
    private class TextViewOnClickListener implements DialogInterface.OnClickListener
    {
        private final TextView textView;
        private final String[] values;

        TextViewOnClickListener(TextView textView, String[] values)
        {
            this.textView = textView;
            this.values = values;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // which is the index into values, the same array and order given to the adapter in
            // showChoiceDialog.
            textView.setText(values[which]);
            dialog.dismiss();
        }
    }

    // Closes the given dialog and does nothing else. One button in each of the discard, delete and
    // rename dialogs uses it.
    private class DialogCancelOnClickListener implements OnClickListener
    {
        private final Dialog dialog;

        DialogCancelOnClickListener(Dialog dialog)
        {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view)
        {
            dialog.dismiss();
        }
    }

    // Confirms discarding: closes the dialog and leaves the form through resetForm, dropping the
    // unsaved values.
    private class DialogYesDiscardOnClickListener implements OnClickListener
    {
        private final Dialog dialog;

        DialogYesDiscardOnClickListener(Dialog dialog)
        {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view)
        {
            dialog.dismiss();
            resetForm();
        }
    }

    // Deletes the reminder whose id is the tag on the LinearLayout two levels above the view that
    // opened the dialog. That view is captured at construction. After a failed delete a toast is
    // shown, and the list is reloaded in either case.
    private class DeleteOnClickListener implements OnClickListener
    {
        private final Dialog dialog;
        private final View view;

        DeleteOnClickListener(Dialog dialog, View view)
        {
            this.dialog = dialog;
            this.view = view;
        }

        @Override
        public void onClick(View v)
        {
            dialog.dismiss();
            int id = Integer.parseInt(((LinearLayout)view.getParent().getParent()).getTag().toString());

            if (!new ReminderService().deleteReminderWithTaken(id, ReminderActivity.this))
            {
                Toast.makeText(ReminderActivity.this, getString(R.string.unable_to_delete_reminder), Toast.LENGTH_LONG).show();
            }

            loadAlarms();
            refreshAlarmList();
            selectedPosition = -1;
        }
    }

    // Saves the edited reminder under its new name
    private class DialogOnClickListener implements OnClickListener
    {
        private final Dialog dialog;

        DialogOnClickListener(Dialog dialog)
        {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view)
        {
            // Confirms the rename: closes the dialog, then runs the same update path used when the
            // name is unchanged.
            dialog.dismiss();
            updateReminder();
        }
    }
}
