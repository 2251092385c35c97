/*
 * Dialog button listener that closes the downloads screen through
 * MyDownloadsHandler.finishDownloads, which does nothing once the activity has been collected.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class DownloadsErrorListener implements DialogInterface.OnClickListener {
	final MyDownloadsHandler handler;
	DownloadsErrorListener(MyDownloadsHandler handler) {
		this.handler = handler;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
        handler.finishDownloads();
	}
}
