package com.zensalio.drbone.activities;

/**
 * One row of InfoListAdapter: a section header (type 0) or a content item (type 1). The list
 * shows its text through toString.
 */
class InfoListItem {
	public final int type;
	public final String text;

	/**
	 * Mutable, unlike type and text, so section and order can be set after the row is built.
	 */
	public int section;
	public int order;

	public InfoListItem(int type, String text) {
		this.type = type;
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
