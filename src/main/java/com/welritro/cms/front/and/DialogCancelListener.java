/*
 * Dialog button listener for the audio item screen that cancels its dialog.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	
	final ActAudioItem activity;
	
	DialogCancelListener(ActAudioItem org){
		activity = org;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		 dialog.cancel();
	}

}
