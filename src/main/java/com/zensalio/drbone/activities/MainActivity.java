/*
 * Builds the home screen's action bar, a slide-down menu and a search overlay stacked in one
 * container, then starts three sync tasks whose finished callbacks start file downloads and set
 * two static flags. The menu and the search overlay are kept apart: opening either one hides the
 * other, and back closes the menu first, then the search, and only then the screen. The flags are
 * static, so they outlive this activity, and nothing in this class sets them back to false.
 */
package com.zensalio.drbone.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.common.app.base.BaseActivity;
import com.zensalio.drbone.R;
import com.zensalio.drbone.business.DownlaodFaqFiles;
import com.zensalio.drbone.business.DownloadPatientStoryFiles;
import com.zensalio.drbone.business.OnUpdateFaqFinished;
import com.zensalio.drbone.business.OnUpdateHospitalFinished;
import com.zensalio.drbone.business.OnUpdatePatientStoryFinished;
import com.zensalio.drbone.business.PublishInfoService;
import com.zensalio.drbone.business.UpdateFaqTask;
import com.zensalio.drbone.business.UpdateHospitalTask;
import com.zensalio.drbone.business.UpdatePatientStoryTask;
import com.zensalio.drbone.model.Configure;
import com.zensalio.drbone.model.PatientStory;
import com.zensalio.drbone.widget.BoneTalkActionBar;
import com.zensalio.drbone.widget.BoneTalkMenu;
import com.zensalio.drbone.widget.BoneTalkSearch;
import com.zensalio.drbone.widget.OnCloseSearch;

/**
 * Home screen, opened after consent. It syncs FAQs, hospitals and the patient story, so the other
 * screens can skip their own sync, and its entries navigate through the menu's rules.
 */
public class MainActivity extends BaseActivity implements OnCloseSearch,
		OnUpdateFaqFinished, OnUpdateHospitalFinished, OnUpdatePatientStoryFinished {
	/**
	 * Set true once the FAQ list is stored, right after the FAQ file download is started, so true
	 * does not mean those files are on disk yet.
	 */
	public static boolean isDataUpdated = false;
	public static boolean hospitalsUpdated = false;

	BoneTalkActionBar actionBar;
	BoneTalkMenu menu;
	private BoneTalkSearch searchView;
	private RelativeLayout menuContainer;
	private Animation menuShowAnimation;
	private Animation menuHideAnimation;

	private void initViews() {
		// Slides in from one menu height above its place (Y goes from -1.0 to 0.0 of its own
		// height) over 500 ms; the hide animation runs the reverse.
		menuShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		menuShowAnimation.setDuration(500);
		menuHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f);
		menuHideAnimation.setDuration(500);

		menuShowAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The menu background is turned on only once the slide-in has ended, and it is
				// turned off as the slide-out starts.
				menu.setMenuBackgound(true);
			}
		});
		menuHideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				menu.setMenuBackgound(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// openMenu sets the action bar's menu state at once, but it is cleared only here,
				// when the slide-out ends.
				actionBar.setMenuOn(false);
			}
		});

		// These lookups need the content view, so initViews must run after setContentView.
		menuContainer = (RelativeLayout) findViewById(R.id.menu_layout_container);
		actionBar = (BoneTalkActionBar) findViewById(R.id.general_action_bar);
		actionBar.setTitle(getString(R.string.app_name_new));
		actionBar.setActionBarBackgroundColor(R.color.app_theme);

		// The search overlay is added after the menu, so it is the container's last child and is
		// drawn above the menu.
		menu = new BoneTalkMenu(this, actionBar, 0);
		menuContainer.addView(menu);
		menu.setVisibility(View.GONE);

		searchView = new BoneTalkSearch(this, true);
		menuContainer.addView(searchView);
		searchView.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// A visible menu is hidden at once and still plays the slide-out, whose end clears the
		// action bar's menu state.
		if (menu.getVisibility() == View.VISIBLE) {
			menu.setVisibility(View.GONE);
			menu.startAnimation(menuHideAnimation);
		} else if (searchView.getVisibility() == View.VISIBLE) {
			actionBar.setSearchOn(false);
			searchView.hideSearchResult();
		} else
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);
		Configure.setConfig(this);
		initViews();
		// Each task is handed this activity, which implements the matching finished callback
		// below.
		new UpdateFaqTask().execute(this);
		new UpdateHospitalTask().execute(this);
		new UpdatePatientStoryTask().execute(this);
	}

	public void openMenu(View v) {
		this.searchView.hideSearchResult();
		actionBar.setSearchOn(false);
		if (menu.getVisibility() == View.GONE) {
			menu.HideSubMenu();
			menu.setVisibility(View.VISIBLE);
			menu.startAnimation(menuShowAnimation);
			actionBar.setMenuOn(true);
		} else {
			menu.setVisibility(View.GONE);
			menu.startAnimation(menuHideAnimation);
		}
	}

	public void openSearch(View v) {
		// Unlike openMenu, this hides the menu without the slide-out, so the action bar's menu
		// state is cleared here directly.
		menu.setVisibility(View.GONE);
		actionBar.setMenuOn(false);
		if (this.searchView.getVisibility() == View.GONE) {
			this.searchView.setVisibility(View.VISIBLE);
			actionBar.setSearchOn(true);
		} else {
			this.searchView.hideSearchResult();
			actionBar.setSearchOn(false);
		}
	}

	/**
	 * The home entries carry the menu's ids, so the menu's navigation serves them.
	 */
	public void openEntry(View v) {
		menu.onClick(v);
	}

	public void openPatientStory(View v) {
		startActivity(new Intent(this, PatientStoryActivity.class));
	}

	@Override
	public void closeSearch() {
		actionBar.setSearchOn(false);
	}

	@Override
	public void updateFaqFinished() {
		// The flag is set after the download is started, not when it ends, so TestApp.waitForSync
		// also checks each FAQ's download state.
		new DownlaodFaqFiles(this).start();
		isDataUpdated = true;
	}

	@Override
	public void updateHospitalFinished() {
		hospitalsUpdated = true;
	}

	@Override
	public void updatePatientStoryFinished() {
		// The story is read back from the store; when none is stored nothing is downloaded,
		// otherwise its files are fetched for its version number.
		PatientStory patientStory = new PublishInfoService().getPatientStoryInfo(this);
		if (patientStory != null) {
			new DownloadPatientStoryFiles(patientStory.getVersionNumber(), this).start();
		}
	}
}
