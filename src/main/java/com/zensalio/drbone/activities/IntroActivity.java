/*
 * Shows a bundled HTML intro page in a WebView under an action bar, with a slide-in menu and a
 * search panel layered into the same container. onCreate applies the configuration, builds the
 * views and both overlays, looks up the patient story info, then loads the page anchor named by
 * the "Intro_Page_Position" extra. openMenu and openSearch toggle the two overlays, and each one
 * closes the other. The back key closes whichever overlay is open before leaving the activity.
 */
package com.zensalio.drbone.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zensalio.drbone.R;
import com.zensalio.drbone.bridge.VideoBridge;
import com.zensalio.drbone.business.PublishInfoService;
import com.zensalio.drbone.model.Configure;
import com.zensalio.drbone.model.PatientStory;
import com.zensalio.drbone.widget.BoneTalkActionBar;
import com.zensalio.drbone.widget.BoneTalkMenu;
import com.zensalio.drbone.widget.BoneTalkSearch;

@SuppressLint("ResourceAsColor")
public class IntroActivity extends com.common.app.base.BaseActivity {

	private RelativeLayout container;

	BoneTalkActionBar actionBar;
	private BoneTalkSearch search;
	BoneTalkMenu menu;

	private Animation showMenuAnimation;
	private Animation hideMenuAnimation;

	// LifeCycle------------------------------------------------------
	@Override
	public void onBackPressed() {
		// Back closes the menu first, then the search panel, and only calls super when neither is
		// visible.
		if (menu.getVisibility() == View.VISIBLE) {
			// Visibility goes to GONE before the hide animation starts. The slide still plays, and
			// its end listener clears the action bar's menu state.
			menu.setVisibility(View.GONE);
			menu.startAnimation(hideMenuAnimation);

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
		setContentView(R.layout.activity_intro);
		Configure.setConfig(this);
		// Defaults to 1 when the extra is missing. The value becomes the URL fragment, so 3 gives
		// "#anchor3".
		int pageIndex = getIntent().getIntExtra(
				"Intro_Page_Position", 1);
		// setupViews must run before showIntroPage and before any handler, because they use the
		// menu, search and action bar fields it assigns.
		setupViews();
		checkPatientStoryInfo();
		showIntroPage(pageIndex);
	}

	/**
	 * Setting the layout views.
	 */
	private void setupViews() {
		// Slides the menu in from one parent height above (Y from -1 to 0) over 500 ms.
		showMenuAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
				0f, Animation.RELATIVE_TO_PARENT, -1f,
				Animation.RELATIVE_TO_PARENT, 0f);
		showMenuAnimation.setDuration(500);
		// The reverse slide, from 0 to -1, moves the menu up out of sight.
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
				// The menu background is switched on only after the slide-in has finished.
				menu.setMenuBackgound(true);
			}
		});

		hideMenuAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The background is cleared as soon as the slide-out starts, not when it ends.
				menu.setMenuBackgound(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The action bar leaves its menu state only after the slide-out completes, while
				// openMenu sets the menu state on at once.
				actionBar.setMenuOn(false);

			}
		});

		container = (RelativeLayout) findViewById(R.id.btn_container_intro);
		actionBar = (BoneTalkActionBar) findViewById(R.id.btn_actionbar_intro);
		actionBar.setTitle(getString(R.string.app_name_new));
		actionBar.setActionBarBackgroundColor(R.color.intro);
		// Menu and search are added after the inflated layout, so they draw on top of the views
		// already in the container.
		menu = new BoneTalkMenu(this, actionBar, 2);
		container.addView(menu);
		// Both overlays start hidden. The toggle handlers test for GONE to decide whether to show
		// them.
		menu.setVisibility(View.GONE);

		search = new BoneTalkSearch(this, false);
		container.addView(search);
		search.setVisibility(View.GONE);

	}

	/**
	 * Show the intro page in the browser view. To support the Hyperlink and
	 * JavaScript
	 * 
	 * @param pageIndex
	 *            The index of the loaded page
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void showIntroPage(int pageIndex) {

		WebView browser = (WebView) findViewById(R.id.webview_intro);

		WebSettings webSettings = browser.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// get the handle to the WebView and request focus
		browser.requestFocus();

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// Page scripts can reach a VideoBridge under the name "Video". This needs the JavaScript
		// setting enabled above.
		browser.addJavascriptInterface(new VideoBridge(this), "Video");
		int languageType = Configure.getLanguageforVideo(this);
		String url = "file:///android_asset/intro/index.html?" + languageType + "#anchor" + pageIndex;

		browser.loadUrl(url);
	}

	/**
	 * Check whether the patient story publication is available
	 */
	private void checkPatientStoryInfo() {
		PublishInfoService publishService = new PublishInfoService();
		PatientStory patientStory = publishService.getPatientStoryInfo(this);
		if (patientStory == null) {
		}
	}

	// EventHandler------------------------------------------------------
	/**
	 * Open the left side menu
	 * 
	 * @param v
	 *            The clicked view
	 */
	public void openMenu(View v) {
		// Opening or closing the menu always dismisses the search panel first, so only one overlay
		// is shown.
		search.hideSearchResult();
		actionBar.setSearchOn(false);

		// GONE counts as closed: the sub menu is collapsed, the menu slides in and the action bar
		// switches to menu-on. Otherwise the hide animation runs.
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

	/**
	 * Open the search box
	 * 
	 * @param v
	 *            the clicked view
	 */
	public void openSearch(View v) {
		// The menu is hidden instantly here, with no animation, and the action bar menu state is
		// cleared directly.
		menu.setVisibility(View.GONE);
		actionBar.setMenuOn(false);

		// Toggles the panel. Closing it also hides any search results.
		if (search.getVisibility() == View.GONE) {
			search.setVisibility(View.VISIBLE);
			actionBar.setSearchOn(true);
		} else {
			search.hideSearchResult();
			actionBar.setSearchOn(false);
		}
	}

}
