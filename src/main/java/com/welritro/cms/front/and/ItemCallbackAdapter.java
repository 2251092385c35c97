package com.welritro.cms.front.and;

import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.cms.front.controls.ItemSelectListener;

class ItemCallbackAdapter implements ItemSelectListener {
	final ActMediaItem activity;
	ItemCallbackAdapter(ActMediaItem act) {
		activity = act;
	}
	@Override
	public void onItemSelected(ContentItem item) {
		activity.dismissProgressDialog();
		activity.openCommentsScreen();
	}
}
