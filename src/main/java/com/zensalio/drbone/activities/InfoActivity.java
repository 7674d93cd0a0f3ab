/*
 * Shows terms of use and privacy policy in a pinned-section list under an action bar that can open
 * a slide-down menu or a search panel. onCreate builds the views, starts an UpdateInfoTask and
 * loads the stored policies; updateInfoFinished loads them again after a refresh. loadPolicies
 * fills termsOfUse and privacyPolicy and then gives the list a new InfoListAdapter, which receives
 * this activity.
 */
package com.zensalio.drbone.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.common.app.base.BaseActivity;
import com.hb.views.PinnedSectionListView;
import com.zensalio.drbone.R;
import com.zensalio.drbone.business.OnUpdateInfoFinished;
import com.zensalio.drbone.business.PublishInfoService;
import com.zensalio.drbone.business.UpdateInfoTask;
import com.zensalio.drbone.model.Configure;
import com.zensalio.drbone.model.Info;
import com.zensalio.drbone.widget.BoneTalkActionBar;
import com.zensalio.drbone.widget.BoneTalkMenu;
import com.zensalio.drbone.widget.BoneTalkSearch;

@SuppressLint("ResourceAsColor")
public class InfoActivity extends BaseActivity implements OnUpdateInfoFinished {
	BoneTalkActionBar actionBar;
	BoneTalkMenu menu;
	private BoneTalkSearch searchView;
	private RelativeLayout menuContainer;
	private Animation menuShowAnimation;
	private Animation menuHideAnimation;
	private PinnedSectionListView sectionListView;
	Context activityContext;
	/**
	 * Filled by loadPolicies, from the service's Info record or, when there is none, from the
	 * non_terms and non_policy string resources.
	 */
	String termsOfUse;
	String privacyPolicy;

	private void initViews() {

		// The menu slides in from one full height above and back out, each over 500 ms; its
		// background is on only between the end of slide-in and the start of slide-out.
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
						// Clearing the action bar's menu state waits for the slide-out to finish.
						actionBar.setMenuOn(false);
					}
				});

		menuContainer = (RelativeLayout) findViewById(R.id.menu_layout_container);
		actionBar = (BoneTalkActionBar) findViewById(R.id.general_action_bar);
		actionBar.setTitle(getString(R.string.doctor_info));
		actionBar.setActionBarBackgroundColor(R.color.info_background_color);

		menu = new BoneTalkMenu(this, actionBar, 7);
		menuContainer.addView(menu);
		menu.setVisibility(View.GONE);

		searchView = new BoneTalkSearch(this, false);
		menuContainer.addView(searchView);
		searchView.setVisibility(View.GONE);

		sectionListView = (PinnedSectionListView) findViewById(R.id.section_list_view);
		// Pinned section headers are drawn without a shadow.
		sectionListView.setShadowVisible(false);
	}

	/**
	 * A null Info record falls back to placeholder strings; either way the list is rebuilt so it
	 * reflects the values just set.
	 */
	private void loadPolicies() {
		Info info = new PublishInfoService().getInfoInfo(this);
		if (info == null) {
			termsOfUse = getString(R.string.non_terms);
			privacyPolicy = getString(R.string.non_policy);
		} else {
			termsOfUse = info.getTermOfUse();
			privacyPolicy = info.getPrivacyPolicy();
		}
		setupSectionList();
	}

	private void setupSectionList() {
		InfoListAdapter adapter = new InfoListAdapter(this, activityContext,
				R.layout.special_list_item, R.id.special_list_item_text_view);
		sectionListView.setAdapter(adapter);
	}

	/**
	 * Back closes the menu first, then the search panel, and only then leaves the activity.
	 */
	@Override
	public void onBackPressed() {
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
		this.setContentView(R.layout.info_layout);
		Configure.setConfig(this);
		this.activityContext = this;
		// initViews must run first because loadPolicies ends by setting an adapter on the section
		// list found there.
		initViews();
		// The refresh is started before the stored policies are loaded; updateInfoFinished reloads
		// them when the refresh reports back through OnUpdateInfoFinished.
		new UpdateInfoTask().execute(this);
		loadPolicies();
	}

	/**
	 * Hides search, then toggles the menu with its slide animation; the action bar flag is set on
	 * open and cleared by the slide-out listener on close.
	 */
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

	/**
	 * Hides the menu at once, then toggles the search panel and the action bar's search state.
	 */
	public void openSearch(View v) {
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
	 * Callback for a finished info refresh: reloads the policies, which rebuilds the list.
	 */
	@Override
	public void updateInfoFinished() {
		loadPolicies();
		setupSectionList();
	}

}
