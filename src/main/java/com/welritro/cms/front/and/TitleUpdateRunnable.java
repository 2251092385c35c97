/*
 * Copies the activity's actionLabel into the buyingDetails view.
 */
package com.welritro.cms.front.and;

class TitleUpdateRunnable implements Runnable {
	final ActMediaItem activity;
	TitleUpdateRunnable(ActMediaItem act) {
		activity = act;
	}
	@Override
	public void run() {
		activity.buyingDetails.setText(activity.actionLabel);
	}
}
