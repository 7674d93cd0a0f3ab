package com.zensalio.drbone.widget;

/**
 * Lets the search overlay reset the host's search state.
 */
public interface OnCloseSearch {
	/**
	 * Called by the search overlay on its home host when a result is picked.
	 */
	public void closeSearch();
}
