/*
 * Map screen that finds nearby hospitals in a WebView showing a bundled map page, with a drop-down
 * app menu. onCreate builds the menu and action bar, starts a hospital list refresh if
 * MainActivity has not done one, and picks a starting location from the enabled providers. It then
 * loads the map page in the configured language and exposes a SearchHospitalJsBridge to the page
 * under the name "Location". lastLocation is updated while location updates run, and the updates
 * are removed in onDestroy.
 */
package com.zensalio.drbone.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.common.app.base.BaseActivity;
import com.zensalio.drbone.R;
import com.zensalio.drbone.business.OnUpdateHospitalFinished;
import com.zensalio.drbone.business.PublishInfoService;
import com.zensalio.drbone.business.UpdateHospitalTask;
import com.zensalio.drbone.model.Configure;
import com.zensalio.drbone.model.Hospital;
import com.zensalio.drbone.search.FileUtils;
import com.zensalio.drbone.widget.BoneTalkActionBar;
import com.zensalio.drbone.widget.BoneTalkMenu;

import java.io.File;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class SearchHospitalActivity extends BaseActivity implements LocationListener,
		OnUpdateHospitalFinished {
	Location lastLocation;
	BoneTalkActionBar actionBar;
	BoneTalkMenu menu;
	private RelativeLayout menuContainer;
	private WebView webView;
	private Animation menuHideAnimation, menuShowAnimation;
	private LocationManager locationManager;

	/**
	 * Builds a URL for the hospital's cached image.png under its hospital folder. It returns the
	 * empty string when the file is absent, so callers receive no URL for a missing image.
	 */
	String getImageUrl(int hospitalId) {
		String imagePath = FileUtils.getHospitalPath(this, hospitalId)
				+ File.separator + "image.png";
		File imageFile = new File(imagePath);
		if (imageFile.exists()) {
			return "file:///" + imageFile.getAbsolutePath().toString();
		} else {
			return "";
		}

	}

	/**
	 * The location is passed through as a string to PublishInfoService, which does the lookup.
	 */
	List<Hospital> loadHospitals(String stringLoction) {
		PublishInfoService pis = new PublishInfoService();
		return pis.getHospitalList(this, stringLoction);
	}

	private void initViews() {
		// slides the menu in from above the top edge
		menuShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		menuShowAnimation.setDuration(500);
		// The reverse of menuShowAnimation. It moves the menu up out of view, and when it ends the
		// action bar's menu state is turned off.
		menuHideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		menuHideAnimation.setDuration(500);
		menuShowAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Applies the menu background only once the slide-down has finished.
				menu.setMenuBackgound(true);
			}
		});

		menuHideAnimation.setAnimationListener(new AnimationListener() {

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

		menuContainer = (RelativeLayout) findViewById(R.id.menu_container_map);
		actionBar = (BoneTalkActionBar) findViewById(R.id.action_bar_map);
		actionBar.setTitle(getString(R.string.title_hospital_search));
		actionBar.setActionBarBackgroundColor(R.color.actionber_blue);
		actionBar.setActionBarNoSearch();
		// Added to the container but kept GONE until openMenu shows it.
		menu = new BoneTalkMenu(this, actionBar, 4);
		menuContainer.addView(menu);
		menu.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// An open menu takes the back press and is hidden with the slide-up; otherwise the default
		// back behavior runs.
		if (menu.getVisibility() == View.VISIBLE) {
			menu.setVisibility(View.GONE);
			menu.startAnimation(menuHideAnimation);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Asks each enabled provider for updates every 60 s or 1 m of movement, and keeps the
	 * last-known fix with the smallest accuracy radius. For example, fixes of 20 m and 500 m leave
	 * the 20 m one in lastLocation. Providers with no fix are skipped, so lastLocation can stay
	 * null.
	 */
	private void findLastLocation() {
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		List<String> providers = locationManager.getProviders(true);
		for (String provider : providers) {
			locationManager.requestLocationUpdates(provider, 60 * 1000, 1,
					this);
			Location l = locationManager.getLastKnownLocation(provider);
			if (l == null) {
				continue;
			}
			if (lastLocation == null || l.getAccuracy() < lastLocation.getAccuracy()) {
				lastLocation = l;
			}
		}
	}
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initWebView() {
		webView = (WebView) findViewById(R.id.map_webview);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			// Returning true means the page's alert() is shown as a native dialog. The dialog
			// cannot be cancelled, so result.confirm() runs only when OK is pressed.
			@Override
			public boolean onJsAlert(WebView view, String url,
					String message, final JsResult result) {
				new AlertDialog.Builder(SearchHospitalActivity.this)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new AlertDialog.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										result.confirm();
									}
								}).setCancelable(false).create().show();
				return true;
			};
		});
		WebSettings webSettings=webView.getSettings(); 
		webSettings.setSupportZoom(true);  
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Value 1 loads the _ko page and value 2 the _cn page; any other value loads the default
		// map_page.html.
		if (Configure.getLanguageforVideo(this) == 1) {
			webView.loadUrl("file:///android_asset/googlemap/map_page_ko.html");
		} else if (Configure.getLanguageforVideo(this) == 2) {
			webView.loadUrl("file:///android_asset/googlemap/map_page_cn.html");
		}else {
			webView.loadUrl("file:///android_asset/googlemap/map_page.html");
		}
		webView.addJavascriptInterface(new SearchHospitalJsBridge(this),
				"Location");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_hospital);
		Configure.setConfig(this);
		initViews();
		// Skips the refresh when MainActivity has already set its hospitalsUpdated flag.
		if (!MainActivity.hospitalsUpdated) {
			new UpdateHospitalTask().execute(this);
		}
		findLastLocation();
		initWebView();
		// The orientation is locked to portrait after the views, location lookup and WebView are
		// set up.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onDestroy() {
		// Stops the updates registered in findLastLocation so this activity no longer receives
		// location callbacks after it is destroyed.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager = null;
		}
		super.onDestroy();
	}

	/**
	 * Nothing happens here when the refresh finishes.
	 */
	@Override
	public void updateHospitalFinished() {

	}

	/**
	 * Opening the menu turns the action bar menu state on at once. Closing turns it off only when
	 * the hide animation ends, through menuHideAnimation's listener.
	 */
	public void openMenu(View v) {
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
	 * Each new fix replaces lastLocation, whatever its accuracy.
	 */
	@Override
	public void onLocationChanged(Location location) {
		lastLocation = location;
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
