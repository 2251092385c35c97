/*
 * List click listener that passes only the clicked position to openListItem; the view and the row
 * id are ignored.
 */
package com.welritro.cms.front.and;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final ActMediaItem activity;
	ListItemClickListener(ActMediaItem act) {
		activity = act;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.openListItem(position);
	}
}
