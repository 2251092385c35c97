/*
 * Jumps the control 15000 ms ahead of its current position, then refreshes the progress and shows
 * the controller with a 3000 timeout.
 */
package com.welritro.player.playback;

import android.view.View;

class ForwardButtonListener implements View.OnClickListener {
	final MediaController owner;

	ForwardButtonListener(MediaController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int pos = owner.control.getCurrentPosition() + 15000;
		owner.control.seekTo(pos);
		owner.updateProgress();
		owner.show(3000);
	}
}
