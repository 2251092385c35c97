/*
 * Button handler for an ActMediaItem dialog. Because it calls cancel rather than dismiss, any
 * cancel listener set on the dialog also runs.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

/**
 * Cancels the dialog; nothing else happens.
 */
class RatingCancelListener implements DialogInterface.OnClickListener {
	final ActMediaItem activity;
	RatingCancelListener(ActMediaItem act) {
		activity = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
