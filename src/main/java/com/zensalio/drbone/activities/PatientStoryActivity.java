/*
 * Presents a patient story as a book of WebView pages in a ViewFlipper, with a page counter,
 * next/previous buttons, and menu and search overlays. onCreate builds the views, then
 * loadStoryInfo reads the story record through PublishInfoService and sets the page count and
 * section start pages. loadPages then builds one WebView per page and opens the section named by
 * the "Patient_Story_Section" extra. Pages are 1-based and flipper child indexes are
 * currentPage-1; showPage, the navigation handlers and the pause/resume hooks all rely on that
 * mapping. With no story, no pages are built and the bottom bar is hidden.
 */
package com.zensalio.drbone.activities;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.zensalio.drbone.R;
import com.zensalio.drbone.bridge.ImageBridge;
import com.zensalio.drbone.bridge.VideoBridge;
import com.zensalio.drbone.business.PublishInfoService;
import com.zensalio.drbone.model.Configure;
import com.zensalio.drbone.model.PatientStory;
import com.zensalio.drbone.search.FileUtils;
import com.zensalio.drbone.widget.BoneTalkActionBar;
import com.zensalio.drbone.widget.BoneTalkMenu;
import com.zensalio.drbone.widget.BoneTalkSearch;

@SuppressLint("ResourceAsColor")
public class PatientStoryActivity extends com.common.app.base.BaseActivity {

	private RelativeLayout container;
	BoneTalkActionBar actionBar;
	BoneTalkMenu menu;

	private BoneTalkSearch search;

	private Animation showMenuAnimation;
	private Animation hideMenuAnimation;

	private ViewFlipper viewFlipper;
	private TextView pageNumberView, pageCountView;
	private Button nextButton, prevButton;
	private LinearLayout bottomLayout;
	/**
	 * Version of the stored story. FileUtils uses it to build each page URL and the image folder
	 * path.
	 */
	private double versionNumber;
	/**
	 * currentPage is 1-based, from 1 to pageCount once pages are loaded. It stays 0 when there is
	 * no story.
	 */
	private int currentPage, pageCount;
	/**
	 * First page of each section, set to 1, 4 and 5 in loadStoryInfo.
	 */
	private int section1Page, section2Page, section3Page;
	/**
	 * Set by loadStoryInfo. loadPages builds nothing while it is false.
	 */
	private boolean hasStory;

	@Override
	public void onBackPressed() {
		// Back is consumed only when closeOverlays actually closed the menu or the search panel.
		if (!closeOverlays()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_story);
		Configure.setConfig(this);
		setupViews();
		// Must run before loadPages, because it sets hasStory, pageCount and versionNumber, which
		// loadPages reads.
		loadStoryInfo();
		loadPages();
	}

	/**
	 * Initialize the views.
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

		container = (RelativeLayout) findViewById(R.id.ps_container);
		actionBar = (BoneTalkActionBar) findViewById(R.id.ps_actionbar);
		actionBar.setTitle(getString(R.string.title_patient_story));
		actionBar.setActionBarBackgroundColor(R.color.patient_story);
		menu = new BoneTalkMenu(this, actionBar, 2);
		container.addView(menu);
		menu.setVisibility(View.GONE);

		search = new BoneTalkSearch(this, false);
		container.addView(search);
		search.setVisibility(View.GONE);

		// These views must be found before loadStoryInfo, which hides bottomLayout or writes
		// pageCountView.
		pageNumberView = (TextView) findViewById(R.id.ps_page_number);
		pageCountView = (TextView) findViewById(R.id.ps_page_count);
		nextButton = (Button) findViewById(R.id.ps_next_button);
		prevButton = (Button) findViewById(R.id.ps_prev_button);
		viewFlipper = (ViewFlipper) findViewById(R.id.ps_view_flipper);
		bottomLayout = (LinearLayout) findViewById(R.id.ps_bottom_layout);
	    pageNumberView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
	    pageCountView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
	    nextButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
	    prevButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));

	}

	/**
	 * Load the patient story info from the database. If the story info is null,
	 * show the no content view.
	 */
	private void loadStoryInfo() {
		PublishInfoService publishInfoService = new PublishInfoService();
		PatientStory patientStory = publishInfoService
				.getPatientStoryInfo(this);
		if (patientStory == null) {
			hasStory = false;
			// Without a record, the page counter and navigation buttons are hidden and a "no
			// content" toast is shown.
			bottomLayout.setVisibility(View.GONE);

			Toast.makeText(this, getString(R.string.no_content), Toast.LENGTH_LONG).show();
		} else {
			hasStory = true;
			versionNumber = patientStory.getVersionNumber();
			// Only the version comes from the record. The page count and section starts are fixed
			// here.
			pageCount = 5;
			section1Page = 1;
			section2Page = 4;
			section3Page = 5;

			pageCountView.setText(String.valueOf(pageCount));
		}
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void loadPages() {
		if (hasStory) {
			// Page i gets its URL from FileUtils, and views are added in order, so child i-1 holds
			// page i. For example, page 5 is child 4.
			for (int i = 1; i <= pageCount; i++) {
				WebView html5WebView = new WebView(this);
				html5WebView.getSettings().setJavaScriptEnabled(true);
				// File access is on so the pages can read the local story files.
				html5WebView.getSettings().setAllowFileAccess(true);
				html5WebView.getSettings().setPluginState(WebSettings.PluginState.ON);

			     // get the handle to the WebView and request focus
				html5WebView.requestFocus();

				html5WebView.setWebViewClient(new WebViewClient());

				html5WebView.setWebChromeClient(new WebChromeClient());
				html5WebView.loadUrl(FileUtils.getPatientStoryIndexUrl(this,
						versionNumber, i));

				// Exposes a video bridge as "Video" and an image bridge as "Image". The image
				// bridge gets the story folder for this version.
				html5WebView.addJavascriptInterface(new VideoBridge(this),
						"Video");
				html5WebView.addJavascriptInterface(new ImageBridge(this,
						FileUtils.getPatientStoryPath(this, versionNumber)),
						"Image");

				viewFlipper.addView(html5WebView);
			}

			// show page according to intent param
			int showSection = getIntent().getIntExtra("Patient_Story_Section",
					1);
			int showPage = 0;
			if (showSection == 1) {
				showPage = section1Page;
			} else if (showSection == 2) {
				showPage = section2Page;
			} else if (showSection == 3) {
				showPage = section3Page;
			}
			// An unknown section leaves showPage at 0 and is clamped to 1. So section 7 opens page
			// 1, while section 2 opens page 4.
			showPage = (showPage >= 1) ? showPage : 1;
			showPage(showPage);
		}
	}

	/**
	 * Checks which section the current page belongs to.
	 */
	private void updateNavigation() {
		if (currentPage >= section1Page && currentPage < section2Page) {
		} else if (currentPage >= section2Page && currentPage < section3Page) {
		} else if (currentPage >= section3Page) {
		}
	}

	/**
	 * Closes at most one overlay per call, the menu before the search panel. Returns true when it
	 * closed one.
	 */
	private boolean closeOverlays() {
		if (menu.getVisibility() == View.VISIBLE) {
			menu.setVisibility(View.GONE);
			menu.startAnimation(hideMenuAnimation);
			return true;
		} else if (search.getVisibility() == View.VISIBLE) {
			actionBar.setSearchOn(false);
			search.hideSearchResult();
			return true;
		}

		return false;
	}

	// Event Handlers-----------------------------------------------------------
	/**
	 * Show the specific page of the story book.
	 * 
	 * @param pageNumber
	 *            The page number to show
	 */
	public void showPage(int pageNumber) {
		currentPage = pageNumber;
		updateNavigation();

		// Converts the 1-based page to a 0-based child index, so page 4 shows child 3.
		viewFlipper.setDisplayedChild(pageNumber - 1);
		pageNumberView.setText(String.valueOf(pageNumber));
		// Turning to any page also closes an open menu or search panel.
		closeOverlays();
	}

	/**
	 * Show the next page. Slide the view from right to left.
	 * 
	 * @param v
	 *            The clicked view
	 */
	public void displayNext(View v) {
		// flipper view with slide animations
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_in_right));
		// The slide animations are set before the boundary check, so they stay in place even when
		// no page is turned.
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_out_left));

		// On the last page the call does nothing. With 5 pages, next on page 5 returns here.
		if (currentPage == pageCount) {
			return;
		}

		// showNext moves the flipper one child forward with the slide. showPage then sets the same
		// child, index currentPage-1, and closes overlays. For example, page 2 becomes page 3,
		// which is child 2.
		viewFlipper.showNext();
		showPage(++currentPage);
		pageNumberView.setText(String.valueOf(currentPage));
		updateNavigation();
	}

	/**
	 * Show the previous page. Slide the view from left to right.
	 * 
	 * @param v
	 *            The clicked view
	 */
	public void displayPrevious(View v) {
		// flipper view with slide animations
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_in_left));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_out_right));

		// On page 1 the call does nothing.
		if (currentPage == 1) {
			return;
		}

		// Relies on showPage's setDisplayedChild alone to move back. For example, page 4 becomes
		// page 3, which is child 2.
		showPage(--currentPage);
		pageNumberView.setText(String.valueOf(currentPage));
		updateNavigation();
	}

	public void openMenu(View v) {
		// Opening or closing the menu first hides the search panel and its results.
		search.hideSearchResult();
		actionBar.setSearchOn(false);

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

	public void openSearch(View v) {
		// The menu is hidden instantly, with no slide, before the search panel is toggled.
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
	public void onPause() {
		super.onPause();
		// Only the WebView of the current page is paused, and the other pages are left as they
		// are. With no story the flipper has no children, so nothing is touched.
		if (viewFlipper != null) {
			if (viewFlipper.getChildCount() > 0) {
				WebView wvCurrView = (WebView)viewFlipper.getChildAt(currentPage-1);
				if(wvCurrView!=null){
					wvCurrView.onPause();
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		// Also runs right after onCreate, when currentPage already names the page loadPages
		// opened.
		super.onResume();
		if (viewFlipper != null) {
			if (viewFlipper.getChildCount() > 0) {
				WebView wvCurrView = (WebView)viewFlipper.getChildAt(currentPage-1);
				if(wvCurrView!=null){
					wvCurrView.onResume();
				}
			}
		}
	}
}
