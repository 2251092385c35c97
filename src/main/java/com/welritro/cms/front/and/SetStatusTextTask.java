/*
 * Runnable that copies the screen's status message into its status text view.
 */
package com.welritro.cms.front.and;

class SetStatusTextTask implements Runnable {
	
	final ActAudioItem activity;
	
	SetStatusTextTask(ActAudioItem org){
		activity = org;
	}

	@Override
	public void run() {
		activity.statusText.setText(activity.statusMessage);		
	}

}
