/*
 * Shows a survey page in a WebView behind a welcome dialog, alongside the shared action bar,
 * slide-down menu and search overlay. onCreate builds the views with the main layout hidden,
 * starts UpdateSurveyTask and shows the dialog; only OK reveals the layout. When the task calls
 * updateSurveyFinished, the survey URL is read from PublishInfoService and loaded with JavaScript
 * enabled, and the loading overlay hides when the page finishes or when there is no URL. Opening
 * the menu or search closes the other, and back closes whichever is open before leaving.
 */
package com.zensalio.drbone.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.app.base.BaseActivity;
import com.zensalio.drbone.R;
import com.zensalio.drbone.business.OnUpdateSurveyFinished;
import com.zensalio.drbone.business.PublishInfoService;
import com.zensalio.drbone.business.UpdateSurveyTask;
import com.zensalio.drbone.model.Configure;
import com.zensalio.drbone.model.Survey;
import com.zensalio.drbone.widget.BoneTalkActionBar;
import com.zensalio.drbone.widget.BoneTalkMenu;
import com.zensalio.drbone.widget.BoneTalkSearch;

@SuppressLint("ResourceAsColor")
public class SurveyActivity extends BaseActivity implements OnUpdateSurveyFinished {

    RelativeLayout mainLayout;
    BoneTalkActionBar actionBar;
    BoneTalkMenu menu;
    private BoneTalkSearch search;
    private Animation openMenuAnim, closeMenuAnim;
	private WebView webView;
	RelativeLayout loadingLayout;
	private String surveyUrl;
	/**
	 * Set only by the OK button; the dismiss listener reads it to decide whether to finish.
	 */
	boolean welcomeAccepted;

	/**
	 * Menu slides are vertical, measured in the menu's own height: open goes from -1 to 0 (down
	 * into place), close from 0 to -1.
	 */
	private void initViews() {
		openMenuAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
		openMenuAnim.setDuration(500);
		closeMenuAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		closeMenuAnim.setDuration(500);
		openMenuAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The menu background is applied only once the slide-in ends.
				menu.setMenuBackgound(true);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
		closeMenuAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Clears the background as the slide-out starts; the action bar's menu state is
				// turned off only when it ends.
				menu.setMenuBackgound(false);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				actionBar.setMenuOn(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
		
		mainLayout = (RelativeLayout) this.findViewById(R.id.mainLayout);
        // Initialize ActionBar
        actionBar = (BoneTalkActionBar) this.findViewById(R.id.topBar);
        actionBar.setTitle(getString(R.string.hospital_navigation));
        actionBar.setActionBarBackgroundColor(R.color.app_theme);
        // Initialize BoneTalkMenu
        menu = new BoneTalkMenu(this, actionBar, 6);
        mainLayout.addView(menu);
        menu.setVisibility(View.GONE);
        // Initialize BoneTalkSearch
        search = new BoneTalkSearch(this, false);
        mainLayout.addView(search);
        search.setVisibility(View.GONE);
        
        webView = (WebView) this.findViewById(R.id.webView);
        loadingLayout = (RelativeLayout) this.findViewById(R.id.surveyLoadingLayout);
        
        // Hidden until the OK button in the welcome dialog reveals it.
        mainLayout.setVisibility(View.GONE);
    }
	
	/**
	 * Leaves surveyUrl unchanged when no survey is returned, so loadSurveyPage then shows the
	 * unavailable toast.
	 */
	private void loadSurveyInfo() {
		Survey survey = new PublishInfoService().getSurveyInfo(this);
    	if (survey != null) {
    		surveyUrl = survey.getSurveyURL();
    	}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void loadSurveyPage() {
		// A missing URL hides the loading overlay at once, since no page finish will ever hide it.
		if (surveyUrl == null) {
			Toast.makeText(this, getString(R.string.survey_is_not_available_now), Toast.LENGTH_SHORT).show();
    		loadingLayout.setVisibility(View.GONE);
		} else {
			webView.getSettings().setJavaScriptEnabled(true);

			final Activity activity = this;
			webView.setWebViewClient(new WebViewClient() {
				// Load errors only show the WebView's description as a toast; the overlay still
				// waits for onPageFinished.
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
				}
				
				public void onPageFinished(WebView view, String url) {
					loadingLayout.setVisibility(View.GONE);
				}
				
				public void onPageStarted(WebView view, String url, Bitmap favicon) {}
			});

			webView.loadUrl(surveyUrl);
		}
	}

	/**
	 * Back closes the menu first, then the search overlay, and only leaves the activity when
	 * neither is open.
	 */
	public void onBackPressed() {
		if (menu.getVisibility() == View.VISIBLE) {
			menu.setVisibility(View.GONE);
            menu.startAnimation(closeMenuAnim);
		} else if (search.getVisibility() == View.VISIBLE) {
			actionBar.setSearchOn(false);
			search.hideSearchResult();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.survey);

		Configure.setConfig(this);
		
		initViews();
		// Runs on the thread pool executor rather than the serial default, so other AsyncTasks
		// cannot delay it.
		new UpdateSurveyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
		
		View welcomeView = getLayoutInflater().inflate(R.layout.survey_dialog, null);
		TextView welcomeMessage = (TextView) welcomeView.findViewById(R.id.welcomeMessage);
		Button cancelButton = (Button) welcomeView.findViewById(R.id.cancelButton);
		Button okButton = (Button) welcomeView.findViewById(R.id.okButton);
		welcomeMessage.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
		cancelButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
		okButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
		okButton.setBackgroundColor(getResources().getColor(R.color.app_theme));
		cancelButton.setBackgroundColor(getResources().getColor(R.color.welcome_cancel_button_background));
		welcomeMessage.setText(getString(R.string.survey_welcome));
		// The dialog is shown while the survey loads behind it; its listeners are attached after
		// show().
		final Dialog dialog = new Dialog(this, R.style.custom_dialog_theme);
		dialog.setContentView(welcomeView);
		dialog.show();
		
		// Cancel or any other dismissal closes the activity. OK sets welcomeAccepted before
		// dismissing so that this listener keeps the screen open.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				if (!welcomeAccepted) {
					finish();
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				welcomeAccepted = true;
				dialog.dismiss();
				// The layout is revealed only after OK, so the page shows up loaded or loading
				// behind the dismissed dialog.
				mainLayout.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Hides search first so only one overlay is open; reopening the menu resets its submenus
	 * before sliding it in.
	 */
	public void openMenu(View v) {
        search.hideSearchResult();
        actionBar.setSearchOn(false);

        if (menu.getVisibility() == View.GONE) {
            menu.HideSubMenu();
            menu.setVisibility(View.VISIBLE);
            menu.startAnimation(openMenuAnim);
            actionBar.setMenuOn(true);
        } else {
            // Visibility is set to GONE before the close animation; closeMenuAnim's end callback
            // clears the action bar menu state.
            menu.setVisibility(View.GONE);
            menu.startAnimation(closeMenuAnim);
        }
    }
	
	/**
	 * Closes the menu instantly, with no animation, before toggling the search overlay and its
	 * action bar flag.
	 */
	public void openSearch(View v) {
        menu.setVisibility(View.GONE);
        actionBar.setMenuOn(false);

        if (search.getVisibility() == View.GONE) {
            search.setVisibility(View.VISIBLE);
            actionBar.setSearchOn(true);
        } else {
            search.hideSearchResult();
            actionBar.setSearchOn(false);
        }
    }

	@Override
	public void updateSurveyFinished() {
		loadSurveyInfo();
		loadSurveyPage();
	}
}
