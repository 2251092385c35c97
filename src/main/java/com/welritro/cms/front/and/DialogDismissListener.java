/*
 * Dialog button listener for the audio item screen that dismisses its dialog when pressed.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	
	final ActAudioItem activity;
	
	DialogDismissListener(ActAudioItem org){
		activity = org;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {				
		 dialog.dismiss();
	}

}
