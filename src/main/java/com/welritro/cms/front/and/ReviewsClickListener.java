/*
 * Click handler that opens ActMediaItem's comments screen directly, without closing a progress
 * dialog first as OpenCommentsCallback does.
 */
package com.welritro.cms.front.and;

import android.view.View;

/**
 * Opens the comments screen when clicked.
 */
class ReviewsClickListener implements View.OnClickListener {
	final ActMediaItem activity;
	ReviewsClickListener(ActMediaItem act) {
		activity = act;
	}
	@Override
	public void onClick(View v) {
		activity.openCommentsScreen();
	}
}
