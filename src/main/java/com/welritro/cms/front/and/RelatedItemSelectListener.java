/*
 * When a related item is picked, the audio screen clears its current item and then loads the
 * chosen one in its place.
 */
package com.welritro.cms.front.and;

import com.welritro.cms.front.and.model.ContentItem;

class RelatedItemSelectListener implements com.welritro.cms.front.controls.ItemSelectListener {
	
	final ActAudioItem activity;
	
	RelatedItemSelectListener(ActAudioItem org){
		activity = org;
	}

	@Override
	public void onItemSelected(ContentItem news) {
		activity.clearCurrentItem();
		activity.loadItem(news);
	}

}
