/*
 * Jumps a VideoController's mediaControl 15000 ms ahead, refreshes progress and shows it with the
 * default timeout; with no mediaControl the click does nothing.
 */
package com.welritro.player.playback;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
	final VideoController owner;

	ForwardClickListener(VideoController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.mediaControl != null) {
			int pos = owner.mediaControl.getCurrentPosition() + 15000;
			owner.mediaControl.seekTo(pos);
			owner.updateProgress();
			owner.show(VideoController.DEFAULT_TIMEOUT);
		}
	}
}
