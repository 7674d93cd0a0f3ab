/*
 * Provides a custom action bar with a title plus menu, search and add buttons inflated from a
 * layout. Its methods choose which buttons show, set one background colour for all of them, and
 * swap the menu and search icons between on and off states. Switching a button off reuses the
 * colour resource stored by setActionBarBackgroundColor, so that method must run before
 * setMenuOn(false) or setSearchOn(false).
 */
package com.zensalio.drbone.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensalio.drbone.R;

public class BoneTalkActionBar extends RelativeLayout {

	private int mBackgroundColorRes;
	private ImageButton mIbtnMenu, mIbtnSearch, mIbtnAdd;
	private TextView mTxtTitle;

	/**
	 * Inflates nothing, so the button and title fields stay null; every setter below relies on the
	 * attribute constructor instead.
	 */
	public BoneTalkActionBar(Context context) {
		super(context);
	}

	public BoneTalkActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With attachToRoot true, the inflated children are added directly to this layout, which
		// is why the findViewById calls on this view find them.
		LayoutInflater.from(context).inflate(R.layout.view_actionbar_boneme,
				this, true);
		mIbtnMenu = (ImageButton) findViewById(R.id.ibtn_actionbar_boneme_menu);
		mIbtnSearch = (ImageButton) findViewById(R.id.ibtn_actionbar_boneme_search);
		mIbtnAdd = (ImageButton) findViewById(R.id.ibtn_actionbar_boneme_add);
		mTxtTitle = (TextView) findViewById(R.id.txt_actionbar_boneme_title);
		
		// The font file is loaded from assets again for each bar created.
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/MuseoSans_500.otf");
        mTxtTitle.setTypeface(tf);
        // Fake bold draws the text thicker without needing a bold font file.
        mTxtTitle.getPaint().setFakeBoldText(true);
	}

	public void setActionBarAdd() {
		mIbtnSearch.setVisibility(View.GONE);
		mIbtnAdd.setVisibility(View.VISIBLE);
	}

	/**
	 * The resource id is kept so that switching menu or search off can restore this colour. While
	 * it is still 0, getColor throws.
	 */
	public void setActionBarBackgroundColor(int backgroundColorRes) {
		mBackgroundColorRes = backgroundColorRes;
		mIbtnMenu.setBackgroundColor(getResources().getColor(backgroundColorRes));
		mIbtnSearch.setBackgroundColor(getResources().getColor(backgroundColorRes));
		mIbtnAdd.setBackgroundColor(getResources().getColor(backgroundColorRes));
		mTxtTitle.setBackgroundColor(getResources().getColor(backgroundColorRes));
	}
	
	/**
	 * Hides search and add but leaves the menu button as it was.
	 */
	public void setActionBarNoSearch(){
		mIbtnSearch.setVisibility(View.GONE);
		mIbtnAdd.setVisibility(View.GONE);
	}

	public void setAddVisibility(int visibility) {
		mIbtnAdd.setVisibility(visibility);
	}

	public void setMenuOn(boolean isOn) {
		Drawable drawable;
		if (isOn) {
			drawable = getResources().getDrawable(
					R.drawable.ic_bonetalk_actionbar_menu_on);
			mIbtnMenu.setBackgroundColor(getResources().getColor(
					R.color.white_ffffff));
		} else {
			drawable = getResources().getDrawable(
					R.drawable.ic_bonetalk_actionbar_menu);
			mIbtnMenu.setBackgroundColor(getResources().getColor(
					mBackgroundColorRes));
		}
		mIbtnMenu.setImageDrawable(drawable);

	}
	
	public void setNoButton(){
		mIbtnMenu.setVisibility(View.GONE);
		mIbtnSearch.setVisibility(View.GONE);
		mIbtnAdd.setVisibility(View.GONE);
	}

	public void setSearchOn(boolean isOn) {
		Drawable drawable;
		if (isOn) {
			drawable = getResources().getDrawable(
					R.drawable.ic_bonetalk_actionbar_search_on);
			mIbtnSearch.setBackgroundColor(getResources().getColor(
					R.color.white_ffffff));
		} else {
			drawable = getResources().getDrawable(
					R.drawable.ic_bonetalk_actionbar_search);
			mIbtnSearch.setBackgroundColor(getResources().getColor(
					mBackgroundColorRes));
		}
		mIbtnSearch.setImageDrawable(drawable);
	}

	public void setTitle(String title) {
		mTxtTitle.setText(title);
	}

}
