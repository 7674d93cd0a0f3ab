package com.zensalio.drbone.widget;

/**
 * Set through HorizontalListView's public mSelectDateListener field. Calls are posted to the
 * view's UI thread.
 */
public interface OnSelectDateListener {
	/**
	 * Called by HorizontalListView when a drag or fling settles.
	 *
	 * @param index the position in the date list of the cell now two cells from the left edge
	 */
	public void mySelectIndex(int index);
}
