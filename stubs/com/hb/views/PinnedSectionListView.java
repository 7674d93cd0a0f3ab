/*
 * Stand-in for the outside class com.hb.views.PinnedSectionListView, which no registry serves under
 * this name. It hands everything on to the same view served as de.halfbit:pinned-section-listview:1.0.0
 * (de.halfbit.pinnedsection.PinnedSectionListView), which also provides setShadowVisible.
 */
package com.hb.views;

import android.content.Context;
import android.util.AttributeSet;

public class PinnedSectionListView extends de.halfbit.pinnedsection.PinnedSectionListView {

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** An adapter whose rows of a pinned view type (isItemViewTypePinned) stick to the top. */
	public interface PinnedSectionListAdapter extends
			de.halfbit.pinnedsection.PinnedSectionListView.PinnedSectionListAdapter {
	}
}
