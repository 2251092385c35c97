package com.welritro.cms.front.controls;

import com.welritro.cms.front.and.model.ContentItem;

/**
 * Call back interface for listeners who wish to get notified when the user
 * selects an item.
 * 
 */
public interface ItemSelectListener {
	/**
	 * Receives the item the user selected.
	 */
	public void onItemSelected(ContentItem item);
}
