/*
 * Shows the stored message as a long toast on the media item activity; it must run on a thread
 * with a Looper, as Toast requires.
 */
package com.welritro.cms.front.and;

import android.widget.Toast;

class MediaItemToastRunnable implements Runnable {
	final ActMediaItem activity;
	private final String message;
	MediaItemToastRunnable(ActMediaItem act, String message) {
		activity = act;
		this.message = message;
	}
	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
