package com.welritro.cms.front.and;

import android.widget.Toast;

class MediaItemToastRunnable implements Runnable {
	final ActMediaItem activity;
	private final String message;
	MediaItemToastRunnable(ActMediaItem act, String in_message) {
		activity = act;
		message = in_message;
	}
	@Override
	public void run() {
		// A Toast must be shown from the UI thread.
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
