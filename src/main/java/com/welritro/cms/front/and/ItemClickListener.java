/*
 * Passes a list item click to the audio screen's selectItem with the clicked position; the other
 * arguments are ignored.
 */
package com.welritro.cms.front.and;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	
	final ActAudioItem activity;
	
	ItemClickListener(ActAudioItem org){
		activity = org;
	}
	

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		activity.selectItem(position);
	}

}
