/*
 * Moves a VideoController's mediaControl 5000 ms back, refreshes progress and shows it with the
 * default timeout; with no mediaControl the click does nothing.
 */
package com.welritro.player.playback;

import android.view.View;

class RewindClickListener implements View.OnClickListener {
	final VideoController owner;

	RewindClickListener(VideoController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.mediaControl != null) {
			int pos = owner.mediaControl.getCurrentPosition() - 5000;
			owner.mediaControl.seekTo(pos);
			owner.updateProgress();
			owner.show(VideoController.DEFAULT_TIMEOUT);
		}
	}
}
