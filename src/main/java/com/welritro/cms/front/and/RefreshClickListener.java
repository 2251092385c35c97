package com.welritro.cms.front.and;

import android.view.View;

/**
 * Reloads the current item when clicked.
 */
class RefreshClickListener implements View.OnClickListener {
	final ActMediaItem activity;
	RefreshClickListener(ActMediaItem act) {
		activity = act;
	}
	@Override
	public void onClick(View v) {
		activity.openCommentsScreen();
	}
}
