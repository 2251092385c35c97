/*
 * Runnable that refreshes the audio screen's action views and shows its current status message
 * after a download request fails.
 */
package com.welritro.cms.front.and;

class DownloadErrorUiTask implements Runnable {
	
	final DownloadThread thread;
	
	DownloadErrorUiTask(DownloadThread thread){
		this.thread = thread;
	}




	@Override
	public void run() {
		thread.activity.updateActionViews();
		thread.activity.statusText.setText(thread.activity.statusMessage);
	}

}
