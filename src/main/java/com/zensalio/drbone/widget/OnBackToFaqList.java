package com.zensalio.drbone.widget;

/**
 * Lets the menu send the FAQ screen back to its list.
 */
public interface OnBackToFaqList {
	/**
	 * Called by the menu, on the FAQ screen, to leave the open FAQ and show the FAQ list.
	 */
	public void backToFaqList();
}
