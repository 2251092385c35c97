/*
 * Dialog button listener whose click does nothing, leaving the dialog's own button handling to
 * close it; the stored activity is unused.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	final ActMyDownloads downloads;
	NoOpClickListener(ActMyDownloads act) {
		downloads = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
	}
}
