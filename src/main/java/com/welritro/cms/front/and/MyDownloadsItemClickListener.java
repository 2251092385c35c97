/*
 * Opens the tapped download by taking the adapter item at the clicked position and passing it,
 * with the activity as context, to ContentManager.openContent.
 */
package com.welritro.cms.front.and;

import android.view.View;
import android.widget.AdapterView;

import com.welritro.cms.front.and.core.ContentManager;

class MyDownloadsItemClickListener implements AdapterView.OnItemClickListener {
	final ActMyDownloads downloads;
	MyDownloadsItemClickListener(ActMyDownloads act) {
		downloads = act;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContentManager.openContent(downloads.adapter.getItemAt(position), downloads);
	}
}
