/*
 * Runnable that shows the given message as a long toast over the ActAptifun activity when run.
 */
package com.welritro.cms.front.and;

import android.widget.Toast;

class AptifunToastTask implements Runnable {
	
	final ActAptifun activity;
	private final String message;
	
	AptifunToastTask(ActAptifun org, String message){
		activity = org;
		this.message = message;
	}

	@Override
	public void run() {
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();							
	}

}
