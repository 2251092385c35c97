/*
 * When an item is selected, the progress dialog closes first and then the comments screen opens.
 * The selected item itself is not read.
 */
package com.welritro.cms.front.and;

import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.cms.front.controls.ItemSelectListener;

class OpenCommentsCallback implements ItemSelectListener {
	final ActMediaItem activity;
	OpenCommentsCallback(ActMediaItem act) {
		activity = act;
	}
	@Override
	public void onItemSelected(ContentItem item) {
		activity.dismissProgressDialog();
		activity.openCommentsScreen();
	}
}
