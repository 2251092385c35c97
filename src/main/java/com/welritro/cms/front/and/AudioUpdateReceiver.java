package com.welritro.cms.front.and;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the audio screen's download views when a download starts or finishes.
 */
class AudioUpdateReceiver extends BroadcastReceiver {
	
	final ActAudioItem activity;
	
	AudioUpdateReceiver(ActAudioItem org){
		activity = org;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.updateActionViews();
	}

}
