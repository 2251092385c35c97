/*
 * Runnable that shows the given message as a long toast over the audio item screen when run.
 */
package com.welritro.cms.front.and;

import android.widget.Toast;

class ToastTask implements Runnable {
	
	final ActAudioItem activity;
	private final String message;
	
	ToastTask(ActAudioItem org, String message){
		activity = org;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

}
