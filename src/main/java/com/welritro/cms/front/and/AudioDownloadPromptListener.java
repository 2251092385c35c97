/*
 * Positive button of the download prompt: shows Starting... on the audio screen, then starts a new
 * download there.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class AudioDownloadPromptListener implements DialogInterface.OnClickListener {
	
	final ActAudioItem activity;
	
	AudioDownloadPromptListener(ActAudioItem org){
		activity = org;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.prepareDownload();
		activity.startDownload();
	}

}
