/*
 * Moves the control 5000 ms back from its current position, then refreshes the progress and shows
 * the controller with a 3000 timeout.
 */
package com.welritro.player.playback;

import android.view.View;

class RewindButtonListener implements View.OnClickListener {
	final MediaController owner;

	RewindButtonListener(MediaController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int pos = owner.control.getCurrentPosition() - 5000;
		owner.control.seekTo(pos);
		owner.updateProgress();
		owner.show(3000);
	}
}
