/*
 * Button handler for an ActMediaItem dialog. Because it calls cancel, any cancel listener
 * registered on the dialog runs too.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

/**
 * Dialog button that only cancels the dialog.
 */
class ResetCancelListener implements DialogInterface.OnClickListener {
	final ActMediaItem activity;
	ResetCancelListener(ActMediaItem act) {
		activity = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
