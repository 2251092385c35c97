package com.welritro.cms.front.and;

import android.content.DialogInterface;

/**
 * Dialog button that only cancels the dialog.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	final ActMediaItem activity;
	CancelClickListener(ActMediaItem act) {
		activity = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
