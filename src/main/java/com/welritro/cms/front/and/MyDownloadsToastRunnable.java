/*
 * Shows the stored message as a long toast on the downloads activity; it must run on a thread with
 * a Looper, as Toast requires.
 */
package com.welritro.cms.front.and;

import android.widget.Toast;

class MyDownloadsToastRunnable implements Runnable {
	final ActMyDownloads downloads;
	private final String message;
	MyDownloadsToastRunnable(ActMyDownloads act, String message) {
		downloads = act;
		this.message = message;
	}
	@Override
	public void run() {
		Toast.makeText(downloads, message, Toast.LENGTH_LONG).show();
	}
}
