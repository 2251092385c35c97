/*
 * Dialog button listener that asks AudioHandler to finish the audio screen, which happens only if
 * the activity still exists.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
	
	final AudioHandler handler;
	
	FinishDialogListener(AudioHandler org){
		handler = org;
	}
	

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.finishActivity();
	}

}
