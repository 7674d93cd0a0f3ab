/*
 * Shows a disclaimer and, once the user agrees, a remote web page in a WebView with a progress
 * bar. The page sits under an action bar without search, plus a slide-in menu. onCreate builds the
 * menu, configures the WebView and starts it loading inside a hidden container, locks the screen
 * to portrait, then shows the disclaimer dialog. Agreeing sets the agreed flag and reveals the
 * container; any other dismissal finishes the activity. The back key first steps back through the
 * WebView history, then closes the menu, then leaves.
 */
package com.zensalio.drbone.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensalio.drbone.R;
import com.zensalio.drbone.widget.BoneTalkActionBar;
import com.zensalio.drbone.widget.BoneTalkMenu;

@SuppressLint("ResourceAsColor")
public class OsteoporosisInstitutionActivity extends com.common.app.base.BaseActivity {

	private RelativeLayout container;
	BoneTalkActionBar actionBar;
	BoneTalkMenu menu;

	private Animation showMenuAnimation;
	private Animation hideMenuAnimation;

	private WebView webView;

	ProgressBar progressBar;

	RelativeLayout contentLayout;
	/**
	 * Stays false until the agree button is tapped. The dialog's dismiss listener reads it to
	 * decide whether to finish.
	 */
	boolean agreed = false;

	/**
	 * Holds this activity. It is assigned in onCreate before showDisclaimer builds the Dialog with
	 * it.
	 */
	private Context context;

	// LifeCycle---------------------------------------------------------
	@Override
	public void onBackPressed() {
		if (menu.getVisibility() == View.VISIBLE) {
			menu.setVisibility(View.GONE);
			menu.startAnimation(hideMenuAnimation);

		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_osteoporosis_intro);

		// Must be set before showDisclaimer, which passes context to the Dialog constructor.
		context = this;
		setupViews();
		// Hides the content container and starts the page load, so the page can load behind the
		// disclaimer.
		setupWebView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Runs last because the agree handler reveals contentLayout, which setupWebView assigns.
		showDisclaimer();
	}

	/**
	 * Setting the layout views.
	 */
	private void setupViews() {

		showMenuAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
				0f, Animation.RELATIVE_TO_PARENT, -1f,
				Animation.RELATIVE_TO_PARENT, 0f);
		showMenuAnimation.setDuration(500);
		hideMenuAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
				0f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, -1f);
		hideMenuAnimation.setDuration(500);

		showMenuAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				menu.setMenuBackgound(true);
			}
		});

		hideMenuAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				menu.setMenuBackgound(false);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				actionBar.setMenuOn(false);

			}
		});

		container = (RelativeLayout) findViewById(R.id.oi_container_intro);
		actionBar = (BoneTalkActionBar) findViewById(R.id.oi_actionbar_intro);
		actionBar.setTitle(getString(R.string.menu_item_osteoporosis));
		actionBar.setActionBarBackgroundColor(R.color.osteoporosis_intro);
		// There is no search button, so back handling and openMenu only deal with the menu.
		actionBar.setActionBarNoSearch();
		menu = new BoneTalkMenu(this, actionBar, 4);
		container.addView(menu);
		menu.setVisibility(View.GONE);
	}

	private void showDisclaimer() {
		/* Show alert dialog */
		final Dialog disclaimerDialog = new Dialog(context,
				R.style.dialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View dialogContent = inflater.inflate(
				R.layout.osteoporosis_disclaimer_dialog, null);

		TextView inforView = (TextView) dialogContent
				.findViewById(R.id.osteoporosis_info_disclaimer);
		// The same asset font is loaded separately for the text and for each of the two buttons.
		Typeface mFont = Typeface.createFromAsset(getAssets(),
				"fonts/MuseoSans_500.otf");
		inforView.setTypeface(mFont);
		inforView.setText(R.string.osteoporosis_disclaimer_info);

		Button disagree = (Button) dialogContent
				.findViewById(R.id.osteoporosis_button_disagree);
		Typeface buttonFont = Typeface.createFromAsset(getAssets(),
				"fonts/MuseoSans_500.otf");
		disagree.setTypeface(buttonFont);
		Button agree = (Button) dialogContent
				.findViewById(R.id.osteoporosis_button_agree);
		agree.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/MuseoSans_500.otf"));
		agree.setBackgroundColor(getResources().getColor(
				R.color.button_agree_osteoporosis));
		disagree.setBackgroundColor(getResources().getColor(
				R.color.button_disagree_body));

		disclaimerDialog.setContentView(dialogContent);

		// Show prompt window
		disclaimerDialog.show();

		// Every dismissal passes through here: the disagree button, agree, or a cancel such as
		// back while the dialog is showing. Unless agreed was set, the activity finishes.
		disclaimerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				if (!agreed)
					finish();
			}

		});

		disagree.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				disclaimerDialog.dismiss();
			}
		});

		agree.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Must be set before dismiss() so the dismiss listener sees true and does not
				// finish the activity.
				agreed = true;
				disclaimerDialog.dismiss();
				// Reveals the container hidden in setupWebView, together with the menu added to
				// it.
				contentLayout.setVisibility(View.VISIBLE);

			}

		});

	}

	/**
	 * Webview setting
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void setupWebView() {

		// Same view id as container in setupViews, so hiding it also hides the menu overlay until
		// the user agrees.
		contentLayout = (RelativeLayout) findViewById(R.id.oi_container_intro);
		contentLayout.setVisibility(View.GONE);
		progressBar = (ProgressBar) findViewById(R.id.oi_progressbar);
		webView = (WebView) findViewById(R.id.oi_webview_intro);
		// File access is off for this remote page, while JavaScript is on.
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		webView.setWebChromeClient(new WebChromeClient() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * android.webkit.WebChromeClient#onJsAlert(android.webkit.WebView,
			 * java.lang.String, java.lang.String,
			 * android.webkit.JsResult)
			 */
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {

				// Turns page alerts into native dialogs that can't be cancelled. The script waits
				// until OK confirms the JsResult, and returning true tells the WebView the alert
				// is handled here.
				new AlertDialog.Builder(OsteoporosisInstitutionActivity.this)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog, int which) {
										result.confirm();
									}
								}).setCancelable(false).create().show();

				return true;
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * android.webkit.WebChromeClient#onProgressChanged(android.webkit
			 * .WebView, int)
			 */
			@Override
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);

				// The bar shows for any progress below 100 and hides once a load reports 100.
				if (progress == 100)
					progressBar.setVisibility(View.GONE);
				else
					progressBar.setVisibility(View.VISIBLE);
			}
		});

		webView.setWebViewClient(new WebViewClient() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * android.webkit.WebViewClient#shouldOverrideUrlLoading(android
			 * .webkit.WebView, java.lang.String)
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only http and https links load in this WebView. Returning true for every URL
				// means links with any other scheme go nowhere.
				String scheme = Uri.parse(url).getScheme();
				if ("http".equalsIgnoreCase(scheme)
						|| "https".equalsIgnoreCase(scheme)) {
					view.loadUrl(url);
				}
				return true;
			}
		});
		// Zoom, popup and wide-viewport settings are applied before the load starts below.
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setUseWideViewPort(true);

		// Loading starts while the content is still hidden behind the disclaimer.
		webView.loadUrl("http://www.topf.or.th/home.php");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This runs on key-down, ahead of onBackPressed, so history navigation wins even while the
		// menu is open. The bar is hidden first, and onProgressChanged shows it again if the
		// previous page reports progress below 100.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& webView.canGoBack()) {
			progressBar.setVisibility(View.GONE);

			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// EventHandlers----------------------------------------------------
	/**
	 * Open the left side menu
	 * 
	 * @param v
	 *            The clicked view
	 */
	public void openMenu(View v) {
		// Same toggle as the other screens, without a search panel to close first.
		if (menu.getVisibility() == View.GONE) {
			menu.HideSubMenu();
			menu.setVisibility(View.VISIBLE);
			menu.startAnimation(showMenuAnimation);
			actionBar.setMenuOn(true);

		} else {
			menu.setVisibility(View.GONE);
			menu.startAnimation(hideMenuAnimation);
		}

	}

}
