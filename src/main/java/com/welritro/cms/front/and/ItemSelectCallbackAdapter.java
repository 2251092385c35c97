/*
 * Selection callback that dismisses the activity's progress dialog and then opens the selected
 * item in the activity.
 */
package com.welritro.cms.front.and;

import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.cms.front.controls.ItemSelectListener;

class ItemSelectCallbackAdapter implements ItemSelectListener {
	final ActMediaItem activity;
	ItemSelectCallbackAdapter(ActMediaItem act) {
		activity = act;
	}
	@Override
	public void onItemSelected(ContentItem item) {
		activity.dismissProgressDialog();
		activity.openItem(item);
	}
}
