/*
 * Lets the user choose the country and language the app runs in, then hands off to
 * PrivacyActivity. onCreate skips the screen when IDs are already stored; otherwise it sets up the
 * views and GetMultiLanguageTask fetches the entries, reporting back through
 * getMultiLanguageFinished. For Korean, Taiwanese and Thai device locales that callback waits for
 * the three-second timer and opens the matching entry itself; otherwise it fills the list the user
 * picks from. The welcome and language panels slide between each other, and a second back press
 * within two seconds exits.
 */
package com.zensalio.drbone.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.app.base.BaseActivity;
import com.zensalio.drbone.R;
import com.zensalio.drbone.adapters.CheckableListAdapter;
import com.zensalio.drbone.business.GetMultiLanguageTask;
import com.zensalio.drbone.business.OnGetMultiLanguageFinished;
import com.zensalio.drbone.model.Configure;
import com.zensalio.drbone.model.MultiLanguage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SelectLanguageActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnGetMultiLanguageFinished {
	private RelativeLayout welcomeLayout, languageLayout, loadingLayout;
	private Animation showLanguageAnim, hideWelcomeAnim, hideLanguageAnim, showWelcomeAnim;
	private Button selectButton;
	private ListView languageList;
	/**
	 * Fetched entries in the same order as languageItems and the list rows, so a clicked row
	 * position indexes straight into it.
	 */
	private List<MultiLanguage> languages = new ArrayList<MultiLanguage>();
	private List<String> languageItems = new ArrayList<String>();
	private String countryCode, languageCode;
	/**
	 * Set when the user taps select before any entries exist, so the fetch callback slides the
	 * list in once it is filled.
	 */
	private boolean showListWhenReady = false;
	/**
	 * Flipped by splashTimeoutTask three seconds after onCreate; the auto-route branches wait on
	 * it.
	 */
	boolean splashTimeUp = false; 
	/**
	 * Static so the two-press exit window is shared with the static exitHandler, which clears it.
	 */
	static boolean exitPending = false;
	/**
	 * Receives the delayed message from confirmExit and ends the exit window.
	 */
	private static Handler exitHandler = new Handler() {
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        exitPending = false;
	    }
	};
	
	TimerTask splashTimeoutTask = new TimerTask() {
	    @Override
	    public void run() {
	    	splashTimeUp = true;
	    }
	};
	
	/**
	 * Builds four 500 ms horizontal slides measured in each view's own width: welcome leaves left
	 * (0 to -1) while the list enters from the right (1 to 0), and the reverse pair is used on
	 * back.
	 */
	private void initViews() {
		showLanguageAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		showLanguageAnim.setDuration(500);
		hideWelcomeAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		hideWelcomeAnim.setDuration(500);
		hideLanguageAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		hideLanguageAnim.setDuration(500);
		showWelcomeAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		showWelcomeAnim.setDuration(500);
		
		languageList = (ListView) this.findViewById(R.id.languageList);
		welcomeLayout = (RelativeLayout) this.findViewById(R.id.welcomeLayout);
		languageLayout = (RelativeLayout) this.findViewById(R.id.languageLayout);
		selectButton = (Button) this.findViewById(R.id.selectButton);
		languageList.setOnItemClickListener(this);
		selectButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MuseoSans_500.otf"));
		loadingLayout = (RelativeLayout) this.findViewById(R.id.loadingLayout);
	}
	
	/**
	 * Publishes the choice into Configure's static fields and calls setConfig before starting
	 * PrivacyActivity with the same IDs and names as extras; finish() takes this screen off the
	 * back stack.
	 */
	private void openPrivacy(MultiLanguage ml, boolean needSplash) {
		Configure.setChina(this);
		Configure.country = String.valueOf(ml.getCountryId());
		Configure.language = String.valueOf(ml.getLanguageId());
		Configure.multiLanguage = ml;
		Configure.setConfig(this);
		Intent toPrivacy = new Intent(SelectLanguageActivity.this, PrivacyActivity.class);
		toPrivacy.putExtra("Country_ID", ml.getCountryId());
		toPrivacy.putExtra("Language_ID", ml.getLanguageId());
		toPrivacy.putExtra("Country_Name", ml.getCountryName());
		toPrivacy.putExtra("Language_Name", ml.getLanguageName());
		toPrivacy.putExtra("Need_Splash", needSplash);
		startActivity(toPrivacy);
		finish();
	}
	
	/**
	 * Reads the device locale into the fields the fetch callback later uses to pick an auto-route
	 * branch.
	 */
	private void fetchLanguages() {
		countryCode = Locale.getDefault().getCountry();
		languageCode = Locale.getDefault().getLanguage();
		// The loading overlay appears only for locales without an auto-route branch;
		// selectLanguage ignores taps while it is visible.
		if (!"KR".equalsIgnoreCase(countryCode) && !"ko".equalsIgnoreCase(languageCode)
				&& !"TW".equalsIgnoreCase(countryCode)
				&& !"TH".equalsIgnoreCase(countryCode) && !"th".equalsIgnoreCase(languageCode))
			{
			loadingLayout.setVisibility(View.VISIBLE);
			}
		
			new GetMultiLanguageTask().execute(this);
	}
	
	/**
	 * First press shows a toast and opens a 2000 ms window; a press inside that window finishes
	 * and exits the process.
	 */
	private void confirmExit() {
	    if (!exitPending) {
	           exitPending = true;
	           Toast.makeText(getApplicationContext(), getString(R.string.exit_confirm), Toast.LENGTH_SHORT).show();
	           exitHandler.sendEmptyMessageDelayed(0, 2000);
	     } else {
	          finish();System.exit(0);
	     }
	}

	
	@Override
	public void getMultiLanguageFinished(List<MultiLanguage> result) {
		// A null or empty result leaves the list empty and shows the select button, so a tap goes
		// through selectLanguage and refetches.
		if (result == null || result.size() == 0) {
			Toast.makeText(this, getString(R.string.check_network), Toast.LENGTH_LONG).show();
			loadingLayout.setVisibility(View.GONE);
			selectButton.setVisibility(View.VISIBLE);
		} else {
			MultiLanguage ml = new MultiLanguage();
			ml.setCountryName("Thailand");
			ml.setCountryId(5);
			ml.setLanguageName("Thai");
			ml.setLanguageId(4);
			// Inserts before the last element: with four entries the new one lands at index 3 and
			// the old last entry moves to index 4; with one entry it goes to index 0.
			result.add(result.size()-1, ml); // add new entry to the second last
			
			loadingLayout.setVisibility(View.GONE);
			// Auto-route branches: the first entry whose language name matches is opened without
			// splash. If none matches, a network toast is shown and the list is filled below.
			if ("KR".equalsIgnoreCase(countryCode) || "ko".equalsIgnoreCase(languageCode)) {
				for (MultiLanguage item : result) {
					//item is KO
					if (item != null && "Korean".equalsIgnoreCase(item.getLanguageName())) {
						// Polls every 200 ms until the timer has fired, so the routed screen opens
						// no earlier than three seconds after onCreate.
						while (splashTimeUp != true)
				        {
				            try
				            {
				                Thread.sleep(200);
				            } catch (InterruptedException e)
				            {
				                e.printStackTrace();
				            }
				        }
						openPrivacy(item, false);
						return;
					}
				}
				Toast.makeText(this, getString(R.string.check_network), Toast.LENGTH_LONG).show();
				selectButton.setVisibility(View.VISIBLE);
			} else if ("TW".equalsIgnoreCase(countryCode)) {
				for (MultiLanguage item : result) {
					//item is CN
					if (item != null && "Chinese".equalsIgnoreCase(item.getLanguageName())) {
						while (splashTimeUp != true)
				        {
				            try
				            {
				                Thread.sleep(200);
				            } catch (InterruptedException e)
				            {
				                e.printStackTrace();
				            }
				        }
						openPrivacy(item, false);
						return;
					}
				}
				Toast.makeText(this, getString(R.string.check_network), Toast.LENGTH_LONG).show();
				selectButton.setVisibility(View.VISIBLE);
			} else if ("TH".equalsIgnoreCase(countryCode) || "th".equalsIgnoreCase(languageCode)) {
				for (MultiLanguage item : result) {
					//item is TH
					if (item != null && "Thai".equalsIgnoreCase(item.getLanguageName())) {
						while (splashTimeUp != true)
				        {
				            try
				            {
				                Thread.sleep(200);
				            } catch (InterruptedException e)
				            {
				                e.printStackTrace();
				            }
				        }
						openPrivacy(item, false);
						return;
					}
				}
				Toast.makeText(this, getString(R.string.check_network), Toast.LENGTH_LONG).show();
				selectButton.setVisibility(View.VISIBLE);
			}
			// Any other locale, or one whose language is not in the result, chooses from the list.
			selectButton.setVisibility(View.VISIBLE);
			// Keeps the result as the row-to-entry list for onItemClick; languageItems gets each
			// entry's getItem() text for the adapter.
			this.languages = result;
			for (MultiLanguage item : result) 
				languageItems.add(item.getItem());
		
			languageList.setAdapter(new CheckableListAdapter(this, android.R.layout.select_dialog_singlechoice, android.R.id.text1, languageItems));
		
			//If user presses the selectButton before the fetching task is done, show language list when it's ready.
			if (showListWhenReady) {
				// The welcome panel slides out left while the list slides in from the right.
				welcomeLayout.startAnimation(hideWelcomeAnim);
				welcomeLayout.setVisibility(View.GONE);
				languageLayout.startAnimation(showLanguageAnim);
				languageLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * While the list is shown (welcome hidden) back slides the welcome panel back in; on the
	 * welcome panel it goes through the two-press exit.
	 */
	public void onBackPressed() {
		if (welcomeLayout.getVisibility() == View.GONE) {
			languageLayout.startAnimation(hideLanguageAnim);
			languageLayout.setVisibility(View.GONE);
			welcomeLayout.startAnimation(showWelcomeAnim);
			welcomeLayout.setVisibility(View.VISIBLE);
		} else {
			confirmExit();
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_language);
        
		// Starts the three-second timer before the stored-choice check, so it runs on both paths.
		new Timer().schedule(splashTimeoutTask, 3000);
        
        SharedPreferences prefs = getSharedPreferences("com.zensalio.drbone.PrefsFile", 0);
		int countryID = prefs.getInt("Country_ID", 0);
		int languageID = prefs.getInt("Language_ID", 0);
		String countryName = prefs.getString("Country_Name", "");
		String languageName = prefs.getString("Language_Name", "");
		
		//Check if it's the first launch
		if (countryID == 0 && languageID == 0) {
			initViews();
			fetchLanguages();
		} else {
			MultiLanguage ml = new MultiLanguage();
			ml.setCountryId(countryID);
			ml.setCountryName(countryName);
			ml.setLanguageId(languageID);
			ml.setLanguageName(languageName);
			openPrivacy(ml, true);
		}
	}
	
	/**
	 * Click handler for the select button; taps are ignored while the loading overlay is visible.
	 */
	public void selectLanguage(View v) {
		//If the fetching task is not finished yet, set a flag to indicate we want to show language list when it's ready.
		if(loadingLayout.getVisibility()!=View.VISIBLE){
		// With no entries yet it refetches and defers the slide to the callback; otherwise it
		// slides the list in now.
		if (languages == null || languages.size() == 0) {
			fetchLanguages();
			showListWhenReady = true;
		} else {
			welcomeLayout.startAnimation(hideWelcomeAnim);
			welcomeLayout.setVisibility(View.GONE);
			languageLayout.startAnimation(showLanguageAnim);
			languageLayout.setVisibility(View.VISIBLE);
		}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		((CheckedTextView) v).setChecked(true);
		// Position indexes languages because the adapter rows were built from that same list in
		// order.
		openPrivacy(languages.get(position), false);
	}
	
	/**
	 * Handles the back key with the same panel logic as onBackPressed, consuming it only when it
	 * slides back to the welcome panel.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	if (welcomeLayout.getVisibility() == View.GONE) {
				languageLayout.startAnimation(hideLanguageAnim);
				languageLayout.setVisibility(View.GONE);
				welcomeLayout.startAnimation(showWelcomeAnim);
				welcomeLayout.setVisibility(View.VISIBLE);
				return true;
			} else {
				confirmExit();
				return false;
			}
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
