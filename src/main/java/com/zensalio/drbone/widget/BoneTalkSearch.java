/*
 * Provides a search overlay that finds FAQs as the user types and lists them under pinned section
 * headers. Each non-empty query change builds a fresh SimpleAdapter, whose constructor runs the
 * FAQ search through PublishInfoService and fills Item rows; an empty query hides the list.
 * Tapping a result either finishes the hosting activity or, on the home screen, closes the overlay
 * through OnCloseSearch, and then opens the matching screen. The overlay swallows all touches, so
 * nothing beneath it reacts while it is shown.
 */
package com.zensalio.drbone.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.TextView;

import com.hb.views.PinnedSectionListView;
import com.zensalio.drbone.R;
import com.zensalio.drbone.activities.FaqListActivity;
import com.zensalio.drbone.activities.VideoActivity;
import com.zensalio.drbone.business.PublishInfoService;
import com.zensalio.drbone.model.Faq;
import com.zensalio.drbone.search.UiUtils;

import java.util.List;

public class BoneTalkSearch extends RelativeLayout implements OnItemClickListener, OnQueryTextListener{
	SearchView mSearchView;
	private PinnedSectionListView mListView;

	/**
	 * Must be the hosting Activity, since it is finished on an item click; for the home variant it
	 * must also be an OnCloseSearch.
	 */
	Context mContext;
	
	/**
	 * Chooses how a result tap leaves the search: true closes the overlay in place, false finishes
	 * the hosting activity.
	 */
	private boolean mIsHome;

	public BoneTalkSearch(Context context) {
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.bone_talk_search, this, true);

		this.mContext = context;
		this.mIsHome = false;

		setupViews();
	}

	public BoneTalkSearch(Context context, AttributeSet attrs, boolean isHome) {
		super(context, attrs);

	}

	public BoneTalkSearch(Context context, boolean isHome) {
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.bone_talk_search, this, true);

		this.mContext = context;
		this.mIsHome = isHome;

		setupViews();
	}

	private void setupViews()
	{
		mSearchView = (SearchView) findViewById(R.id.search);
		mSearchView.setOnQueryTextListener(this);
		
		// The SearchView's inner text field has no public accessor, so its id is looked up by name
		// in the platform resources in order to set its font.
		int id = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		AutoCompleteTextView textView = (AutoCompleteTextView) mSearchView.findViewById(id);  
		textView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/MuseoSans_500.otf"));
		
		mListView = (PinnedSectionListView) findViewById(R.id.list_kollektion);
		mListView.setShadowVisible(false);
		// Stays hidden until a query is typed or submitted.
		mListView.setVisibility(View.GONE);
		mListView.setOnItemClickListener(this);
		
		// consume touches so they do not reach the views below
		setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
	}
	/**
	 * Setting the query with submit false clears the field without running onQueryTextSubmit; the
	 * empty text then reaches onQueryTextChange, which hides the list.
	 */
	public void hideSearchResult() {
		this.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(mSearchView.getQuery())) {
			mSearchView.setQuery("", false);
		}
	}

	static class SimpleAdapter extends ArrayAdapter<Item> implements PinnedSectionListView.PinnedSectionListAdapter
	{
		/**
		 * Header background colors are picked by sectionPosition modulo 2. The single FAQ header
		 * has sectionPosition 1, so it gets COLORS[1], orange_light.
		 */
		private final int[] COLORS = new int[] { R.color.green_light, R.color.orange_light };

		final BoneTalkSearch search;
		/**
		 * Runs the search synchronously during construction, using the SearchView's current query.
		 * With null or empty results the adapter stays empty. Otherwise row 0 is the FAQ header
		 * and rows 1..n are the hits in returned order, each carrying its business id.
		 */
		public SimpleAdapter(BoneTalkSearch search, Context context, int rowResource, int row) {
			super(context, rowResource, row);
			this.search = search;

			prepareSections(2);

			PublishInfoService service = new PublishInfoService();

			List<Faq> faqs = service.searchFaq(search.mContext, search.mSearchView.getQuery().toString());

			if(faqs != null && !faqs.isEmpty()) {
				Item item = new Item(Item.SECTION, search.mContext.getString(R.string.title_faqs));
				item.sectionPosition = 1;
				item.listPosition = 0;
				onSectionAdded(item, 1);
				add(item);

				int i = 1;
				for(Faq faq: faqs) {
					// Both type and sectionType are Item.FAQ (1). Type 1 is the plain-row view
					// type, and sectionType 1 routes the click to the FAQ screen.
					Item it = new Item(Item.FAQ, faq.getTitle(), faq.getBusinessDataId(), Item.FAQ);
					it.sectionPosition = 1;
					it.listPosition = i;
					add(it);
					i ++;
				}
			}

		}

		/**
		 * View types are 0 for headers and 1 for rows. Each must stay below the count of 2 from
		 * getViewTypeCount, because ListView indexes its recycling pools by type.
		 */
		@Override
		public int getItemViewType(int position) {
			Item item = getItem(position);
			return item.type;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			// The base ArrayAdapter fills the text view with Item.toString, which is the item's
			// text.
			TextView view = (TextView) super.getView(position, convertView, parent);
			view.setTag("" + position);

			Item item = getItem(position);
			if (item.type == Item.SECTION) {
				view.setBackgroundColor(parent.getResources().getColor(COLORS[item.sectionPosition % COLORS.length]));
				view.setTextSize(18);
				view.setTextColor(Color.WHITE);
				view.setLines(1);
			}
			view.setTypeface(Typeface.createFromAsset(search.mContext.getAssets(), "fonts/MuseoSans_500.otf"));
			return view;
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {
			// Only section headers pin.
			return viewType == Item.SECTION;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * Call this before adding any sections to the adapter!
		 */
		protected void prepareSections(int sectionsNumber) {
		}

		/**
		 * Call this with the position of the section
		 */
		protected void onSectionAdded(Item section, int sectionPosition) {
		}
	}

	/**
	 * Two groups of constants share values: PATIENT_STORY and SECTION are both 0, and FAQ and ITEM
	 * are both 1. The type field is compared against SECTION and ITEM; sectionType is compared
	 * against PATIENT_STORY, FAQ and SURVEY.
	 */
	static class Item
	{
		public static final int PATIENT_STORY = 0;
		public static final int FAQ = 1;
		public static final int SURVEY = 2;
		public static final int SECTION = 0;
		public static final int ITEM = 1;

		public final int type;
		public final String text;
		public final int businessDataId;

		public int sectionPosition;
		public int listPosition;
		public final int sectionType;

		/**
		 * Header constructor: sectionType 100 is the marker onItemClick uses to ignore header
		 * taps.
		 */
		public Item(int type, String text) {
			this.type = type;
			this.text = text;
			businessDataId = 0;
			sectionType = 100;
		}
		public Item(int type, String text, int businessDataId, int sectionType) {
			this.type = type;
			this.text = text;
			this.businessDataId = businessDataId;
			this.sectionType = sectionType;
		}
		@Override
		public String toString() {
			return text;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adpater = parent.getAdapter();
		Item item = (Item)adpater.getItem(position);

		// section headers carry sectionType 100 and are not clickable
		if(item == null || item.sectionType == 100) {
			return;
		}

		// The exit path runs before the new screen starts; in the home case the overlay is hidden
		// and its query cleared.
		if(!mIsHome) {
			((Activity)mContext).finish();
		} else {
			((OnCloseSearch)mContext).closeSearch();
			hideSearchResult();
		}

		// Patient stories open the video screen with fixed extras, and FAQ results open the FAQ
		// list with the tapped FAQ's business id.
		if(item.sectionType == Item.PATIENT_STORY) {
			Intent intent = new Intent(mContext, VideoActivity.class);
			intent.putExtra("Video_Type", 30);
			intent.putExtra("Is_Single_Video", true);
			mContext.startActivity(intent);
		} else if(item.sectionType == Item.FAQ) {
			Intent intent = new Intent(mContext, FaqListActivity.class);
			intent.putExtra("faq_business_data_id", item.businessDataId);
			mContext.startActivity(intent);
		}
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		UiUtils.hideKeyboard(mContext);
		mListView.setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		if (TextUtils.isEmpty(newText)) {
			mListView.setVisibility(View.GONE);
		} else {
			SimpleAdapter adapter = new SimpleAdapter(this, mContext, R.layout.searchview_list_item, R.id.sectionTextView);
			mListView.setAdapter(adapter);
			mListView.setVisibility(View.VISIBLE);
		}
		return false;
	}
}
