/*
 * Dialog button listener that only dismisses the dialog; the click never uses the stored activity.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final ActMediaItem activity;
	DismissClickListener(ActMediaItem act) {
		activity = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
