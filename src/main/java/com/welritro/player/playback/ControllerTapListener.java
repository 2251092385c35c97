/*
 * Each click toggles play and pause, then shows the controller again with a 3000 timeout.
 */
package com.welritro.player.playback;

import android.view.View;

class ControllerTapListener implements View.OnClickListener {
	final MediaController owner;

	ControllerTapListener(MediaController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.togglePlayPause();
		owner.show(3000);
	}
}
