/*
 * Array adapter over a fixed String array: each row the base class builds is restyled when it is a
 * CheckedTextView, getting a circle check mark drawable and a medium-weight font loaded from the
 * app's assets.
 */
package com.zensalio.drbone.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.zensalio.drbone.R;

public class CheckableArrayAdapter extends ArrayAdapter<String> {
	private Context context;

	public CheckableArrayAdapter(Context context, int itemResourceId, int textViewResourceId,
			String[] listContent) {
		super(context, itemResourceId, textViewResourceId, listContent);
		this.context = context;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class inflates or reuses the row and binds the string to the text view id given
		// in the constructor. Only CheckedTextView rows are restyled; any other view type is
		// returned as built.
		View view= super.getView(position, convertView, parent);
		if (view instanceof CheckedTextView) {
			CheckedTextView textView = (CheckedTextView) view;
			textView.setCheckMarkDrawable(R.drawable.check_circle);  
			textView.setTypeface(Typeface.createFromAsset(
			context.getAssets(), "fonts/MuseoSans_500.otf"));
		}
        return view;
	}
}
