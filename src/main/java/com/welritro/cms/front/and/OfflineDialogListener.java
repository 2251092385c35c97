/*
 * OK-button listener for the offline alert built by WebErrorClient; a click finishes the client's
 * account activity.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class OfflineDialogListener implements DialogInterface.OnClickListener {
	final WebErrorClient client;
	OfflineDialogListener(WebErrorClient client) {
		this.client = client;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		client.account.finish();
	}
}
