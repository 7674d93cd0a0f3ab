/*
 * Builds the navigation menu shared by the app's screens. The constructor inflates the layout, and
 * setupViews wires the seven entry buttons to onClick, gives each one a press-dimming touch effect
 * and the bundled font, and colors the entry that matches mPosition. onClick either hides the menu
 * when the tapped entry is the current screen, or starts the target activity and finishes the
 * current one unless it is home (position 0). The hospital-search and reminder entries first show
 * a dialog, and the user's choice or the dismissal drives the navigation. After any handled entry
 * the menu hides itself and tells the BoneTalkActionBar its menu is off, so the two stay in step.
 */
package com.zensalio.drbone.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensalio.drbone.R;
import com.zensalio.drbone.activities.FaqListActivity;
import com.zensalio.drbone.activities.InfoActivity;
import com.zensalio.drbone.activities.IntroActivity;
import com.zensalio.drbone.activities.OsteoporosisInstitutionActivity;
import com.zensalio.drbone.activities.ReminderActivity;
import com.zensalio.drbone.activities.SearchHospitalActivity;
import com.zensalio.drbone.activities.SurveyActivity;
import com.zensalio.drbone.model.Configure;

import java.util.Locale;

public class BoneTalkMenu extends RelativeLayout implements OnClickListener{

	/**
	 * Action bar that owns the menu toggle; onClick resets its menu state after every handled tap.
	 */
	private BoneTalkActionBar mBoneTalkActionBar;
	private Button mTxtHome;
	private Button mTxtVideo;
	private Button mTxtFaq;
	private Button mTxtHospitalSearch;
	private Button mTxtReminder;
	private Button mTxtSurvey;
	private Button mTxtInfo;

	/**
	 * Index of the screen hosting the menu: 0 home, 2 videos, 3 FAQs, 4 hospital search, 5
	 * reminder, 6 survey, 7 info; no entry uses 1. A tap on the entry whose index equals this
	 * hides the menu instead of navigating.
	 */
	int mPosition;
	/**
	 * Must be the hosting Activity, because onClick casts it to Activity to finish it; at position
	 * 3 it is also cast to OnBackToFaqList.
	 */
	Context mContext;

	public BoneTalkMenu(Context context, AttributeSet attrs)
	{
		super(context, attrs);


	}

	/**
	 * Inflates the menu layout into this view and stores the context, action bar and position
	 * before calling setupViews, which reads assets through mContext.
	 */
	public BoneTalkMenu(Context context, BoneTalkActionBar boneTalkActionBar, int position) {
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.bonetalk_menu, this, true);

		this.mContext = context;

		this.mBoneTalkActionBar = boneTalkActionBar;
		this.mPosition = position;

		setupViews();
	}

	private void setupViews()
	{
		mTxtHome = (Button) findViewById(R.id.txtHome);
		mTxtVideo = (Button) findViewById(R.id.txtVideos);
		mTxtFaq = (Button) findViewById(R.id.txtFAQs);
		mTxtHospitalSearch = (Button) findViewById(R.id.txtHospitalSearch);
		mTxtReminder = (Button) findViewById(R.id.txtReminder);
		mTxtSurvey = (Button) findViewById(R.id.txtSurvey);
		mTxtInfo = (Button) findViewById(R.id.txtInfo);

		mTxtHome.setOnClickListener(this);
		mTxtVideo.setOnClickListener(this);
		mTxtFaq.setOnClickListener(this);
		mTxtHospitalSearch.setOnClickListener(this);
		mTxtReminder.setOnClickListener(this);
		mTxtSurvey.setOnClickListener(this);
		mTxtInfo.setOnClickListener(this);
		// A tap on the container itself reaches onClick with an id that none of the entry cases
		// expect, so it returns early without closing the menu.
		setOnClickListener(this);

		// Each button dims while pressed; see setEffect.
		setEffect(mTxtHome);
		setEffect(mTxtVideo);
		setEffect(mTxtFaq);
		setEffect(mTxtHospitalSearch);
		setEffect(mTxtReminder);
		setEffect(mTxtSurvey);
		setEffect(mTxtInfo);

		// Every entry uses the Museo Sans font from assets, and each call loads the typeface file
		// anew.
		mTxtHome.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/MuseoSans_500.otf"));
		mTxtVideo.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/MuseoSans_500.otf"));
		mTxtFaq.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/MuseoSans_500.otf"));
		mTxtHospitalSearch.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/MuseoSans_500.otf"));
		mTxtReminder.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/MuseoSans_500.otf"));
		mTxtSurvey.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/MuseoSans_500.otf"));
		mTxtInfo.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/MuseoSans_500.otf"));

		// highlight the entry of the current screen
		switch(mPosition) {
		// Position 1 and any unlisted value fall to default and highlight nothing; for example,
		// position 4 turns only the hospital-search entry red.
		case 0:
			mTxtHome.setTextColor(0xFFED4036);
			break;
		case 2:
			mTxtVideo.setTextColor(0xFFED4036);
			break;
		case 3:
			mTxtFaq.setTextColor(0xFFED4036);
			break;
		case 4:
			mTxtHospitalSearch.setTextColor(0xFFED4036);
			break;
		case 5:
			mTxtReminder.setTextColor(0xFFED4036);
			break;
		case 6:
			mTxtSurvey.setTextColor(0xFFED4036);
			break;
		case 7:
			mTxtInfo.setTextColor(0xFFED4036);
			break;
			
		default: break;
		}
	}

	public void HideSubMenu()
	{
	}

	@Override
	public void onClick(View v) {
		
		Intent intent = null;
		
		// Each case first checks whether the entry is the current screen. A handled case breaks to
		// the shared hide-and-reset code at the end, while an unknown id returns before it.
		switch (v.getId()) {
		case R.id.txtHome:
			// Home is reached by finishing the current activity. This works only if home lies
			// beneath every other screen, which the code keeps by never finishing the activity
			// when mPosition is 0.
			if(mPosition == 0) {
				this.setVisibility(View.GONE);
			} else {
				((Activity) mContext).finish();
			}
			
			break;
		case R.id.txtVideos:
			if(mPosition == 2) {
				this.setVisibility(View.GONE);
			} else {
				intent  = new Intent(mContext, IntroActivity.class);
				intent.putExtra("Intro_Page_Position", 1);
				mContext.startActivity(intent);
				// The current activity is finished after the new one starts, except on home; the
				// FAQ, survey and info entries follow the same pattern.
				if(mPosition != 0)
					((Activity) mContext).finish();
			}
			break;
		case R.id.txtFAQs:
			// On the FAQ screen the tap sends the hosting activity back to its FAQ list through
			// OnBackToFaqList, so the context must implement that interface.
			if(mPosition == 3) {
				this.setVisibility(View.GONE);
				((OnBackToFaqList)mContext).backToFaqList();
			} else {
				intent = new Intent(mContext, FaqListActivity.class);
				mContext.startActivity(intent);
				if(mPosition != 0)
					((Activity) mContext).finish();
			}
			break;
		case R.id.txtHospitalSearch:
			if(mPosition == 4) {
				this.setVisibility(View.GONE);
			} else {
				// Only the country code is compared. Any locale whose country matches Locale.CHINA
				// gets an information dialog that just closes and never navigates.
				if (Configure.getLocale(mContext).getCountry().equalsIgnoreCase(Locale.CHINA.getCountry())) {
					final Dialog dialog = new Dialog(mContext, R.style.simple_dialog);
					LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// This branch shows the layout's own message text, while the other branches
					// set search_hospital_here_body.
					View dialogView = inflater.inflate(R.layout.simple_alert_dailog, null);
					
					TextView message = (TextView) dialogView.findViewById(R.id.textViewMessage);
					message.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/MuseoSans_500.otf"));
					
					Button bSure = (Button) dialogView.findViewById(R.id.bSure);
					bSure.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/MuseoSans_500.otf"));
					bSure.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					
					dialog.setContentView(dialogView);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				} else if (Configure.getLocale(mContext).toString().equals(new Locale("th", "TH").toString())) {
					final Dialog dialog = new Dialog(mContext, R.style.simple_dialog);
					LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View dialogView = inflater.inflate(R.layout.hospital_search_dialog, null);
					
					TextView message = (TextView) dialogView.findViewById(R.id.textViewHospitalSearchMessage);
					message.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/MuseoSans_500.otf"));
					message.setText(R.string.search_hospital_here_body);
					
					Button allHospital = (Button) dialogView.findViewById(R.id.btnAllHospital);
					allHospital.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/MuseoSans_500.otf"));
					
					Button osteoporosisInstitutions = (Button) dialogView.findViewById(R.id.btnOsteoporosisInstitutions);
					osteoporosisInstitutions.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/MuseoSans_500.otf"));
					osteoporosisInstitutions.setBackgroundColor(this.getResources().getColor(R.color.child_menu_osteoporosis));
					
					allHospital.setBackgroundColor(this.getResources().getColor(R.color.child_menu_all_hospitals));
					
					dialog.setContentView(dialogView);
					dialog.show();
					// Dismissal alone does nothing here; navigation happens only in the two button
					// handlers below.
					dialog.setOnDismissListener(new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							
						}
					});
					allHospital.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent intent = new Intent(mContext, SearchHospitalActivity.class);
							mContext.startActivity(intent);
							if(mPosition != 0)
								((Activity) mContext).finish();
						}
					});
					// Unlike the all-hospitals button, this one never finishes the current
					// activity.
					osteoporosisInstitutions.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent intent = new Intent(mContext, OsteoporosisInstitutionActivity.class);
							mContext.startActivity(intent);							
						}
					});
				} else {
					// For all other locales the message is shown first. Every way of closing it
					// (button, outside touch, back) runs the dismiss listener below, which opens
					// the hospital search.
					final Dialog dialog = new Dialog(mContext, R.style.simple_dialog);
					LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View dialogView = inflater.inflate(R.layout.simple_alert_dailog, null);
					TextView titleTextView = (TextView) dialogView.findViewById(R.id.textViewMessage);
					titleTextView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/MuseoSans_500.otf"));
					titleTextView.setText(R.string.search_hospital_here_body);
					
					Button bSure = (Button) dialogView.findViewById(R.id.bSure);
					bSure.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/MuseoSans_500.otf"));
					bSure.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					
					dialog.setContentView(dialogView);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					// Attaching the listener after show still works, because it fires only when
					// the dialog later closes.
					dialog.setOnDismissListener(new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							Intent intent = new Intent(mContext, SearchHospitalActivity.class);
							mContext.startActivity(intent);
							if(mPosition != 0)
								((Activity) mContext).finish();
						}
					});
				}
			}
			
			break;
		case R.id.txtReminder:
			if(mPosition == 5) {
				this.setVisibility(View.GONE);
			} else {
				// The reminder screen is always preceded by an information dialog; the move to
				// ReminderActivity happens on dismissal, however the dialog is closed.
				final Dialog dialog = new Dialog(mContext, R.style.simple_dialog);
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogView = inflater.inflate(R.layout.simple_alert_dailog, null);
				TextView titleTextView = (TextView) dialogView.findViewById(R.id.textViewMessage);
				titleTextView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/MuseoSans_500.otf"));
				titleTextView.setText(R.string.reminder_function);
				if (Configure.getLocale(mContext).toString().equals(new Locale("th", "TH").toString())) {
					// Thai text is left-aligned instead of using the layout's gravity.
					titleTextView.setGravity(Gravity.LEFT);
				}
				titleTextView.setTextColor(this.getResources().getColor(R.color.reminder_dialog_text_color));
				Button bSure = (Button) dialogView.findViewById(R.id.bSure);
				bSure.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/MuseoSans_500.otf"));
				bSure.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				dialog.setContentView(dialogView);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				dialog.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						Intent intent = new Intent(mContext, ReminderActivity.class);
						mContext.startActivity(intent);
						if(mPosition != 0)
							((Activity) mContext).finish();
					}
				});
			}
			
			break;
		case R.id.txtSurvey:
			if(mPosition == 6) {
				this.setVisibility(View.GONE);
			} else {
				intent = new Intent(mContext, SurveyActivity.class);
				mContext.startActivity(intent);
				if(mPosition != 0)
					((Activity) mContext).finish();
			}
			break;
		case R.id.txtInfo:
			if(mPosition == 7) {
				this.setVisibility(View.GONE);
			} else {
				intent  = new Intent(mContext, InfoActivity.class);
				mContext.startActivity(intent);
				if(mPosition != 0)
					((Activity) mContext).finish();
			}
			break;
		default:
			return;
		}

		// Every handled entry reaches this point, even one that just showed a dialog. The menu
		// closes while the dialog stays up, and the dialog's later callbacks still read mContext
		// and mPosition.
		this.setVisibility(View.GONE);
		setMenuBackgound(false);
		mBoneTalkActionBar.setMenuOn(false);
	}

	/**
	 * Dims a button's background to alpha 90 on touch-down and restores 255 on touch-up. Returning
	 * false leaves the event unconsumed, so the normal click still reaches onClick.
	 */
	public void setEffect(View button)
	{
		button.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction())
				{
				case MotionEvent.ACTION_DOWN:{	
					v.getBackground().setAlpha(90);
					break;
				}

				case MotionEvent.ACTION_UP:{	
					v.getBackground().setAlpha(255);
					break;
				}
				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Switches the container between the menu_on and menu_off colors; onClick calls this with
	 * false whenever the menu closes.
	 */
	public void setMenuBackgound(boolean isOn)
	{
		if(isOn) {
			this.setBackgroundColor(mContext.getResources().getColor(R.color.menu_on));
		} else {
			this.setBackgroundColor(mContext.getResources().getColor(R.color.menu_off));
		}
	}
}
