/*
 * Shows the terms of use and then the privacy policy as HTML text, and records the user's
 * agreement before the main screen is opened. The text comes from PublishInfoService, falls back
 * to string resources, and is loaded again when UpdateInfoTask calls updateInfoFinished. The first
 * agree tap slides from the terms page to the privacy page. The second tap writes the agreement
 * and the launch extras to the prefs file and starts MainActivity. If agreement was already
 * stored, onCreate skips the views and goes straight to agree(null).
 */
package com.zensalio.drbone.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.app.base.BaseActivity;
import com.zensalio.drbone.R;
import com.zensalio.drbone.business.OnUpdateInfoFinished;
import com.zensalio.drbone.business.PublishInfoService;
import com.zensalio.drbone.business.UpdateInfoTask;
import com.zensalio.drbone.model.Configure;
import com.zensalio.drbone.model.Info;
import com.zensalio.drbone.widget.BoneTalkActionBar;

/**
 * Implements OnUpdateInfoFinished so the background info update can ask for the text to be shown
 * again.
 */
public class PrivacyActivity extends BaseActivity implements OnUpdateInfoFinished {
	BoneTalkActionBar actionBar;
	private TextView termsText, privacyText;
	private ScrollView termsScroll, privacyScroll;
	private String termOfUseHtml,privacyPolicyHtml;
	private Animation slideInFromRight, slideInFromLeft, slideOutToLeft, slideOutToRight;
	/**
	 * Static, so the pending-exit state is shared with the static handler; it is true only during
	 * the 2-second window after the first back press.
	 */
	static boolean exitPending = false;
	/**
	 * Set from the Need_Splash extra; onCreate clears it once it has launched the splash itself,
	 * so agree() does not launch it twice.
	 */
	private boolean needSplash;
	private int countryId, languageId;
	private String countryName, languageName;
	
	@SuppressLint("ResourceAsColor")
	private void initViews() {
		// Starts one own-width to the right and ends in place over 500 ms; when it ends, the title
		// switches to the privacy title.
		slideInFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slideInFromRight.setDuration(500);
		slideInFromRight.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The title changes only after the slide finishes, so it matches the page that is
				// now on screen.
				actionBar.setTitle(getString(R.string.privacy_title));

			}
		});
		slideOutToLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		slideOutToLeft.setDuration(500);
		slideOutToRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		slideOutToRight.setDuration(500);
		// Mirror of slideInFromRight: enters from one width to the left and restores the terms
		// title when done.
		slideInFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slideInFromLeft.setDuration(500);
		slideInFromLeft.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				actionBar.setTitle(getString(R.string.terms_title));

			}
		});

		actionBar = (BoneTalkActionBar) findViewById(R.id.action_bar_privacy);
		actionBar.setTitle(getString(R.string.terms_title));
		actionBar.setActionBarBackgroundColor(R.color.warning_red);
		actionBar.setNoButton();

		termsText = (TextView) findViewById(R.id.tv_content_terms);
		privacyText = (TextView) findViewById(R.id.tv_content_privacy);
		termsScroll = (ScrollView) findViewById(R.id.sv_terms);
		privacyScroll = (ScrollView) findViewById(R.id.sv_privacy);

		termsText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
		privacyText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
		((Button) findViewById(R.id.btn_agree_privacy)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
		((Button) findViewById(R.id.btn_disagree_privacy)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
		loadInfo();
	}

	/**
	 * Prefers server-published info; a null Info means nothing is stored yet, so the bundled
	 * policy strings are used instead.
	 */
	private void loadInfo() {
		PublishInfoService pis = new PublishInfoService();
		Info info = pis.getInfoInfo(this);
		if (info == null) {
			termOfUseHtml = getString(R.string.policy_term);
			privacyPolicyHtml = getString(R.string.policy_privacy);
		} else {
			termOfUseHtml = info.getTermOfUse();
			privacyPolicyHtml = info.getPrivacyPolicy();
		}
		showInfo();
	}

	/**
	 * Each field is rendered only when non-null, so an Info with a missing entry leaves that
	 * TextView's current text unchanged.
	 */
	private void showInfo() {
		if (termOfUseHtml != null) {
			Spanned text = Html.fromHtml(termOfUseHtml);
			termsText.setText(text);
		}
		if (privacyPolicyHtml != null) {
			Spanned text=Html.fromHtml(privacyPolicyHtml);
			privacyText.setText(text);
		}
	}

	// handler and method for exit while back pressed
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			exitPending = false;
		}
	};

	/**
	 * Back on the terms page: the first press shows a hint and sends message 0 after 2000 ms,
	 * which clears exitPending. A second press inside that window finishes the activity and ends
	 * the process.
	 */
	private void exitOnSecondBack() {
		if (!exitPending) {
			exitPending = true;
			Toast.makeText(getApplicationContext(),
					getString(R.string.exit_hint), Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
			System.exit(0);
		}
	}

	/**
	 * Also called with a null view from onCreate before initViews has run. The scroll fields are
	 * still null then, so the null checks send that call straight to the saving branch.
	 */
	public void agree(View v) {
		if (termsScroll != null && privacyScroll != null
				&& termsScroll.getVisibility() == View.VISIBLE) {
			termsScroll.startAnimation(slideOutToLeft);
			termsScroll.setVisibility(View.GONE);
			privacyScroll.startAnimation(slideInFromRight);
			privacyScroll.setVisibility(View.VISIBLE);
		} else {
			// Mode 0 is MODE_PRIVATE; the same file and Agree key are read in onCreate.
			SharedPreferences settings = getSharedPreferences(
					"com.zensalio.drbone.PrefsFile", 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("Agree", true);
			editor.putInt("Country_ID", countryId);
			editor.putInt("Language_ID", languageId);
			editor.putString("Country_Name", countryName);
			editor.putString("Language_Name", languageName);
			editor.commit();
			
			// MainActivity is started first so that SplashActivity, when needed, is opened on top
			// of it.
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			
			if (needSplash) {
				intent = new Intent(this, SplashActivity.class);
				startActivity(intent);
			}
			finish();
		}
	}
	

	/**
	 * Asks for confirmation in a custom dialog. Allow resets Configure and closes the screen
	 * without saving agreement; deny only dismisses the dialog.
	 */
	public void disagree(View v) {
		LayoutInflater inflater = getLayoutInflater();
		View dialog = inflater.inflate(R.layout.backpressed_dialog, null);
		TextView Content = (TextView) dialog
				.findViewById(R.id.btdialog_back_tv_content);
		Button btn_allow = (Button) dialog
				.findViewById(R.id.btdialog_btn_allow);
		Button btn_deny = (Button) dialog.findViewById(R.id.btdialog_btn_deny);
		btn_deny.setText(R.string.btdialog_btn_str_deny);
		btn_allow.setText(R.string.btdialog_btn_str_allow);

		Content.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
		btn_allow.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
		btn_deny.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));

		final Dialog d = new Dialog(this, R.style.dialog);
		d.setContentView(dialog);
		d.show();

		btn_allow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				Configure.resetConfig(PrivacyActivity.this);
				finish();
			}
		});

		btn_deny.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// A GONE terms page means the privacy page is showing, so back slides the privacy page out
		// and the terms page back in rather than exiting.
		if (termsScroll.getVisibility() == View.GONE) {
			privacyScroll.startAnimation(slideOutToRight);
			privacyScroll.setVisibility(View.GONE);
			termsScroll.startAnimation(slideInFromLeft);
			termsScroll.setVisibility(View.VISIBLE);
		} else {
			exitOnSecondBack();
		}	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		Intent intent = getIntent();
		needSplash = intent.getBooleanExtra("Need_Splash", false);
		// Country and language IDs default to 1 when the extras are absent; the names stay null in
		// that case.
		countryId = intent.getIntExtra("Country_ID", 1);
		languageId = intent.getIntExtra("Language_ID", 1);
		countryName = intent.getStringExtra("Country_Name");
		languageName = intent.getStringExtra("Language_Name");
		SharedPreferences settings = getSharedPreferences("com.zensalio.drbone.PrefsFile", 0);
		boolean agree = settings.getBoolean("Agree", false);
		// Views and the background info refresh are only needed when the user still has to agree.
		if (!agree) {
			initViews();
			// The task is given this activity and calls updateInfoFinished when done.
			new UpdateInfoTask().execute(this);
			if (needSplash) {
				intent = new Intent(this, SplashActivity.class);
				startActivity(intent);
				needSplash = false;
			}
		} else {
			agree(null);
		}
	}

	/**
	 * Re-reads the stored info so newly fetched text replaces the fallback or older text.
	 */
	@Override
	public void updateInfoFinished() {
		loadInfo();
	}

}
