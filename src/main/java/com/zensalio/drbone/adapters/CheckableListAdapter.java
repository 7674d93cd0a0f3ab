/*
 * Array adapter over a list of strings that restyles each CheckedTextView row with a square check
 * box drawable and a medium-weight font from the app's assets.
 */
package com.zensalio.drbone.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.zensalio.drbone.R;

import java.util.List;

public class CheckableListAdapter extends ArrayAdapter<String> {
	private Context context;
	public CheckableListAdapter(Context context, int itemResourceId, int textViewResourceId, List<String> listContent) {
		super(context, itemResourceId, textViewResourceId, listContent);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Binding and view reuse come from the base class, using the item layout and text view ids
		// passed in. Rows that are not CheckedTextView pass through without the check box or font.
		View view= super.getView(position, convertView, parent);
		if (view instanceof CheckedTextView) {
			CheckedTextView textView = (CheckedTextView) view;
			textView.setCheckMarkDrawable(R.drawable.check_box);  
			textView.setTypeface(Typeface.createFromAsset(
			context.getAssets(), "fonts/MuseoSans_500.otf"));
		}
        return view;
	}
}
