/*
 * Shows a list of FAQ titles and, when one is chosen, a paged detail view whose pages are local
 * HTML files shown in web views inside a ViewFlipper. Choosing an entry sets currentIndex and
 * calls loadFaq, which clears the flipper, shows the loading overlay and starts a
 * PageLoaderThread; pageHandler then builds one web view per page through createPageView and hides
 * the overlay. List clicks, the next and previous FAQ buttons and horizontal swipes on the content
 * scroll view all share faqItems and currentIndex. bindViews must run before anything reads
 * faqItems, since it ends by filling that list.
 */
package com.zensalio.drbone.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.common.app.base.BaseActivity;
import com.zensalio.drbone.R;
import com.zensalio.drbone.adapters.QNumberAdapter;
import com.zensalio.drbone.bridge.ImageBridge;
import com.zensalio.drbone.bridge.VideoBridge;
import com.zensalio.drbone.business.DownlaodFaqFiles;
import com.zensalio.drbone.business.OnUpdateFaqFinished;
import com.zensalio.drbone.business.PublishInfoService;
import com.zensalio.drbone.business.UpdateFaqTask;
import com.zensalio.drbone.model.Configure;
import com.zensalio.drbone.model.Faq;
import com.zensalio.drbone.search.FileUtils;
import com.zensalio.drbone.widget.BoneTalkActionBar;
import com.zensalio.drbone.widget.BoneTalkMenu;
import com.zensalio.drbone.widget.BoneTalkSearch;
import com.zensalio.drbone.widget.OnBackToFaqList;
import com.zensalio.drbone.widget.SwipeWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class FaqListActivity extends BaseActivity implements
		Animation.AnimationListener, AdapterView.OnItemClickListener,
		OnUpdateFaqFinished, OnBackToFaqList {
	private ListView faqListView;
	private RelativeLayout detailLayout;
	private Button questionButton;
	private TextView questionTitle;
	ViewFlipper pageFlipper;
	LinearLayout pageNavLayout;
	TextView pageNumberText;
	TextView pageTotalText;
	Button nextPageButton;
	Button previousPageButton;
	RelativeLayout loadingLayout;
	private ScrollView contentScrollView;
	BoneTalkActionBar actionBar;
	BoneTalkMenu menu;
	private BoneTalkSearch searchView;
	private RelativeLayout menuContainer;
	private Animation menuShowAnimation;
	private Animation menuHideAnimation;
	private Animation nextInAnimation;
	private Animation nextOutAnimation;
	private Animation prevInAnimation;
	private Animation prevOutAnimation;
	Context activityContext;
	/**
	 * Number of pages of the FAQ last delivered to pageHandler.
	 */
	int pageCount;
	/**
	 * One map per FAQ with keys faq_title and faq_business_data_id, in the order the service
	 * returned them; each loadFaqList call replaces it with a new list.
	 */
	private List<HashMap<String, Object>> faqItems;
	private PageLoaderThread pageLoader;
	/**
	 * Position in faqItems of the FAQ shown in the detail view; -1 means none has been chosen,
	 * which onCreate tests after searching for the requested id.
	 */
	private int currentIndex = -1;
	/**
	 * Once true it stays true for the rest of the gesture, because isTouchMoved returns true
	 * whenever it is already set; each ACTION_DOWN resets it.
	 */
	boolean isScrolling = false;
	private ImageButton nextFaqButton;
	private ImageButton prevFaqButton;
	/**
	 * downX and downTime feed the swipe test on release, while startX and startY feed the 10-pixel
	 * move test in isTouchMoved; each ACTION_DOWN sets all four.
	 */
	float downX;
	float startX;
	float startY;
	long downTime;

	// Receives the FAQ id from the loader thread and builds one web view per page
	Handler pageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The Faq record is read again here to learn how many pages to build.
			int faqId = msg.what;
			Faq faq=new PublishInfoService().getFaq(activityContext, faqId);
			// Pages are numbered from 1, so a FAQ with three pages adds web views for index URLs
			// 1, 2 and 3 as flipper children 0, 1 and 2.
			for (int i = 1; i <= faq.getPageCount(); i++) {
				String path = FileUtils.getFaqPath(activityContext, faqId);
				String pageUrl = FileUtils.getFaqIndexUrl(activityContext,
						faqId, i);
				View pageView = createPageView(path, pageUrl);
				pageFlipper.addView(pageView);				
			}
			pageFlipper.setDisplayedChild(0);
			pageCount = faq.getPageCount();
			// The counter shows 0 for a FAQ with no pages and 1 otherwise, since the first child
			// is displayed.
			if (pageCount == 0)
				pageNumberText.setText("0");
			else
				pageNumberText.setText("1");
			// Page navigation only appears for two or more pages; the view opens on the first
			// page, so the previous button starts hidden.
			if (pageCount < 2)
				pageNavLayout.setVisibility(View.GONE);
			else
				pageNavLayout.setVisibility(View.VISIBLE);
			previousPageButton.setVisibility(View.GONE);
			nextPageButton.setVisibility(View.VISIBLE);
			pageTotalText.setText(String.valueOf(pageCount));
			// Hiding the overlay last means touches reach the pages only after they have all been
			// added.
			loadingLayout.setVisibility(View.GONE);
		}
	};

	/**
	 * Builds one SwipeWebView that renders a page URL with JavaScript and file access on, and
	 * exposes VideoBridge and ImageBridge, both given the FAQ's folder path, to page scripts as
	 * the objects Video and Image.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	final View createPageView(String path, String pageIndexUrl) {
		SwipeWebView webView = new SwipeWebView(this);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.requestFocus();
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl(pageIndexUrl);

		webView.addJavascriptInterface(new VideoBridge(this, path), "Video");
		webView.addJavascriptInterface(new ImageBridge(this, path), "Image");

		// This client replaces the plain WebViewClient set above and handles every link the page
		// follows.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only the downloaded pages open here, beside the Video and Image bridges; any other
				// link opens in the browser.
				if (url.startsWith("file:"))
					view.loadUrl(url);
				else
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				// Returning true tells the WebView the link was handled here, so it never loads
				// the URL on its own.
				return true;
			}
		});
		return webView;
	}

	/**
	 * Looks up and configures the views, adds the menu and search panels, then wires page
	 * animations and swipe handling and fills the FAQ list.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void bindViews() {

		// Show slides the menu from one full height above its place down into place, and hide
		// slides it back up, each over 500 ms.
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

		// The menu background is switched on only after the slide-in ends and off as soon as the
		// slide-out starts; the action bar's menu state is cleared once the slide-out ends.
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
						actionBar.setMenuOn(false);
					}
				});

		menuContainer = (RelativeLayout) findViewById(R.id.menu_layout_container);
		actionBar = (BoneTalkActionBar) findViewById(R.id.general_action_bar);
		actionBar.setTitle(getString(R.string.doctor_faq));
		actionBar.setActionBarBackgroundColor(R.color.faq_background_color);

		// Menu and search panel share menuContainer and both start hidden; openMenu and openSearch
		// toggle them.
		menu = new BoneTalkMenu(this, actionBar, 3);
		menuContainer.addView(menu);
		menu.setVisibility(View.GONE);

		searchView = new BoneTalkSearch(this, false);
		menuContainer.addView(searchView);
		searchView.setVisibility(View.GONE);

		loadingLayout = (RelativeLayout) findViewById(R.id.faq_loading_layout);
		// The loading overlay consumes every touch while visible, so the list and pages underneath
		// cannot be tapped during a load.
		loadingLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}

		});

		faqListView = (ListView) findViewById(R.id.faq_list_view);
		faqListView.setOnItemClickListener(this);

		detailLayout = (RelativeLayout) findViewById(R.id.detail_layout);
		questionButton = (Button) findViewById(R.id.question_back_button);
		questionTitle = (TextView) findViewById(R.id.question_text_view);
		pageFlipper = (ViewFlipper) findViewById(R.id.content_view_flipper);
		pageNavLayout = (LinearLayout) findViewById(R.id.page_layout);
		pageNumberText = (TextView) findViewById(R.id.current_page_number);
		pageTotalText = (TextView) findViewById(R.id.page_total);
		nextPageButton = (Button) findViewById(R.id.next_page);
		previousPageButton = (Button) findViewById(R.id.previous_page);

		contentScrollView = (ScrollView) findViewById(R.id.content_scroll_view);

		nextFaqButton = (ImageButton) findViewById(R.id.next_faq_button);
		prevFaqButton = (ImageButton) findViewById(R.id.previous_faq_button);

		// All six text views use the same asset font, created separately for each.
		questionButton.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"fonts/MuseoSans_500.otf"));
		questionTitle.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"fonts/MuseoSans_500.otf"));
		pageNumberText.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"fonts/MuseoSans_500.otf"));
		pageTotalText.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"fonts/MuseoSans_500.otf"));
		nextPageButton.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"fonts/MuseoSans_500.otf"));
		previousPageButton.setTypeface(Typeface.createFromAsset(
				this.getAssets(), "fonts/MuseoSans_500.otf"));

		// Animations and the touch listener need the views found above; loadFaqList comes last
		// because it fills faqItems, which onCreate reads right after this method returns.
		initAnimations();
		initScrollTouch();
		loadFaqList();
	}

	/**
	 * Pages appear later through pageHandler. The FAQ arrow images are chosen from currentIndex,
	 * so callers update it first: with five entries, index 0 disables previous, index 4 disables
	 * next, and any other index enables both.
	 */
	private void loadFaq(int faqId) {
		// Old pages are removed first so the new FAQ's pages are not appended after them.
		while (pageFlipper.getChildCount() > 0)
			pageFlipper.removeViewAt(0);

		loadingLayout.setVisibility(View.VISIBLE);
		// Page navigation stays hidden until pageHandler knows the new page count.
		pageNavLayout.setVisibility(View.GONE);
		pageLoader = new PageLoaderThread(this, faqId);
		pageLoader.start();
		if (currentIndex == 0) {
			prevFaqButton.setImageResource(R.drawable.previous_faq_disabled);
			nextFaqButton.setImageResource(R.drawable.next_faq);
		} else if (currentIndex == faqItems.size() - 1) {
			nextFaqButton.setImageResource(R.drawable.next_faq_disabled);
			prevFaqButton.setImageResource(R.drawable.previous_faq);
		} else {
			nextFaqButton.setImageResource(R.drawable.next_faq);
			prevFaqButton.setImageResource(R.drawable.previous_faq);
		}
	}

	/**
	 * Counts the gesture as a scroll once the finger has moved more than 10 pixels on either axis
	 * from where it went down; from (100, 100) to (105, 112) qualifies through the 12-pixel
	 * vertical move.
	 */
	private boolean isTouchMoved(MotionEvent event) {
		return isScrolling || Math.abs(event.getX() - startX) > 10
				|| Math.abs(event.getY() - startY) > 10;
	}

	/**
	 * The four page-flip animations all report to this activity, whose onAnimationEnd raises the
	 * back button after each flip.
	 */
	private void initAnimations() {
		nextInAnimation = AnimationUtils.loadAnimation(this, R.anim.next_in);
		nextOutAnimation = AnimationUtils.loadAnimation(this, R.anim.next_out);
		prevInAnimation = AnimationUtils.loadAnimation(this, R.anim.prev_in);
		prevOutAnimation = AnimationUtils.loadAnimation(this, R.anim.prev_out);
		nextInAnimation.setAnimationListener(this);
		nextOutAnimation.setAnimationListener(this);
		prevInAnimation.setAnimationListener(this);
		prevOutAnimation.setAnimationListener(this);
	}

	/**
	 * Treats a horizontal swipe over the content as a request for another FAQ. On release only
	 * horizontal distance counts: x 50 to x 200 is 150 pixels rightward and calls nextFaq, x 200
	 * to x 50 calls previousFaq, and 100 pixels or less does nothing. The elapsed time is only
	 * logged.
	 */
	private void initScrollTouch() {
		this.contentScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startX = event.getX();
					startY = event.getY();
					downX = event.getX();
					downTime = event.getEventTime();
					isScrolling = false;
					break;
				case MotionEvent.ACTION_MOVE:
					isScrolling = isTouchMoved(event);
					break;
				case MotionEvent.ACTION_UP:
					float upX = event.getX();
					float distance = Math.abs(downX - upX);
					long eventTime = event.getEventTime();
					long time = eventTime - downTime;
					Log.i("Touch Event:", "Distance: " + distance + "px Time: "
							+ time + "ms");
					if (downX < upX && distance > 100)
						nextFaq(null);
					else if (downX > upX && distance > 100)
						previousFaq(null);
					break;
				}
				// Returning false leaves the event to the ScrollView, so vertical scrolling keeps
				// working alongside the swipe check.
				return false;
			}
		});
	}

	/**
	 * Rebuilds faqItems from the service's FAQ records and gives the list view a new adapter. When
	 * the service returns null, faqItems stays empty and the list view keeps its previous adapter.
	 */
	private void loadFaqList() {
		faqItems = new ArrayList<HashMap<String, Object>>();
		List<Faq> faqList = new PublishInfoService().getfaqInfo(this);
		if (faqList != null) {
			for (Faq faq : faqList) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("faq_title", faq.getTitle());
				hashMap.put("faq_business_data_id", faq.getBusinessDataId());
				faqItems.add(hashMap);
			}
			// Only faq_title is bound, into faq_item_text_view; the id stays in the map for the
			// click and navigation code.
			QNumberAdapter adapter = new QNumberAdapter(this, currentIndex,
					faqItems, R.layout.faq_list_item,
					new String[] { "faq_title" },
					new int[] { R.id.faq_item_text_view });
			faqListView.setAdapter(adapter);
		}
	}

	/**
	 * Returns from the detail view to the list: the overlay is hidden, the loader thread is
	 * interrupted if one was started, and the list is rebuilt from the service.
	 */
	@Override
	public void backToFaqList() {
		faqListView.setVisibility(View.VISIBLE);
		detailLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		if (pageLoader != null)
			pageLoader.interrupt();
		loadFaqList();
	}

	/**
	 * Same as backToFaqList, with the View parameter a click handler receives.
	 */
	public void backToQuestions(View v) {
		backToFaqList();
	}

	/**
	 * Flips forward one page unless the last child is shown. With three pages, moving from child 1
	 * to child 2 sets the counter to 3 and hides the next button; each forward step shows the
	 * previous button.
	 */
	public void displayNextPage(View v) {
		if (pageFlipper.getDisplayedChild() != pageFlipper.getChildCount() - 1) {
			pageFlipper.setInAnimation(nextInAnimation);
			pageFlipper.setOutAnimation(nextOutAnimation);
			pageFlipper.showNext();
			pageNumberText.setText(String.valueOf(pageFlipper
					.getDisplayedChild() + 1));
			previousPageButton.setVisibility(View.VISIBLE);
			if (pageFlipper.getDisplayedChild() == pageFlipper.getChildCount() - 1)
				nextPageButton.setVisibility(View.GONE);
		}
	}

	/**
	 * From child 1 of three it moves to child 0, shows 1 and hides the previous button; each
	 * backward step shows the next button.
	 */
	public void displayPreviousPage(View v) {
		if (pageFlipper.getDisplayedChild() != 0) {
			pageFlipper.setInAnimation(prevInAnimation);
			pageFlipper.setOutAnimation(prevOutAnimation);
			pageFlipper.showPrevious();
			pageNumberText.setText(String.valueOf(pageFlipper
					.getDisplayedChild() + 1));
			nextPageButton.setVisibility(View.VISIBLE);
			if (pageFlipper.getDisplayedChild() == 0)
				previousPageButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Moves to the following entry unless the last one is shown, updating currentIndex before
	 * loadFaq so the arrow images match. v may be null, as the swipe handler passes none.
	 */
	public void nextFaq(View v) {
		if (currentIndex != faqItems.size() - 1) {
			currentIndex++;
			questionTitle.setText(faqItems.get(currentIndex).get("faq_title")
					.toString());
			// The map holds the id as an Object, so it is parsed back from its string form.
			loadFaq(Integer.parseInt(faqItems.get(currentIndex)
					.get("faq_business_data_id").toString()));
		}
	}

	/**
	 * Steps back one entry, stopping at index 0, and reloads like nextFaq.
	 */
	public void previousFaq(View v) {
		if (currentIndex != 0) {
			currentIndex--;
			questionTitle.setText(faqItems.get(currentIndex).get("faq_title")
					.toString());
			loadFaq(Integer.parseInt(faqItems.get(currentIndex)
					.get("faq_business_data_id").toString()));
		}
	}

	/**
	 * Runs after each page-flip animation and raises the back button in its parent's drawing
	 * order.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		questionButton.bringToFront();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Back closes the first open layer in this order: menu with its slide-out, search panel,
	 * detail view; only with all of them closed does the activity handle back itself.
	 */
	@Override
	public void onBackPressed() {
		if (menu.getVisibility() == View.VISIBLE) {
			menu.setVisibility(View.GONE);
			menu.startAnimation(menuHideAnimation);
		} else if (searchView.getVisibility() == View.VISIBLE) {
			actionBar.setSearchOn(false);
			searchView.hideSearchResult();
		} else if (detailLayout.getVisibility() == View.VISIBLE) {
			backToFaqList();
		} else
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.faq_list_layout);
		Configure.setConfig(this);
		this.activityContext = this;
		// 0, the default when the extra is absent, means open on the list rather than on a
		// particular FAQ.
		int faqId = this.getIntent().getIntExtra("faq_business_data_id", 0);
		// bindViews fills faqItems, so it must come before the search for the requested id below.
		bindViews();
		// A refresh runs only while MainActivity reports the data as not yet updated; the task
		// receives this activity, which implements OnUpdateFaqFinished.
		if (!MainActivity.isDataUpdated) {
			UpdateFaqTask task = new UpdateFaqTask();
			task.execute(this);
		}
		if (faqId != 0) {
			// Linear search for the entry with that id: with ids 12, 7 and 30 and an extra of 7,
			// currentIndex becomes 1 and the detail view opens on that FAQ.
			for (int i = 0; i < faqItems.size(); i++) {
				if (Integer.parseInt(faqItems.get(i)
						.get("faq_business_data_id").toString()) == faqId) {
					currentIndex = i;
					break;
				}
			}
			// The requested FAQ may not be in the local list yet
			if (currentIndex != -1) {
				faqListView.setVisibility(View.GONE);
				detailLayout.setVisibility(View.VISIBLE);
				questionTitle.setText(faqItems.get(currentIndex).get("faq_title")
						.toString());
				loadFaq(faqId);
			}
		}
	}

	/**
	 * The clicked position indexes faqItems directly, so the adapter must list entries in the same
	 * order as faqItems.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		currentIndex = position;
		faqListView.setVisibility(View.GONE);
		detailLayout.setVisibility(View.VISIBLE);
		questionTitle.setText(faqItems.get(position).get("faq_title")
				.toString());
		loadFaq(Integer.parseInt(faqItems.get(position)
				.get("faq_business_data_id").toString()));
	}

	/**
	 * Closes the search panel, then toggles the menu; opening collapses its sub-menu first and
	 * marks the action bar, while closing leaves the action bar flag to the slide-out's end
	 * listener.
	 */
	public void openMenu(View v) {
		searchView.hideSearchResult();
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
	 * Hides the menu without animation, then toggles the search panel and the action bar's search
	 * flag.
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
	 * After a FAQ refresh, starts a DownlaodFaqFiles thread and rebuilds the list at once from the
	 * service.
	 */
	@Override
	public void updateFaqFinished() {
		new DownlaodFaqFiles(this).start();
		loadFaqList();
	}

}
