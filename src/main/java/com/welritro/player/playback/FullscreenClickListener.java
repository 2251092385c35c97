/*
 * When tapped, toggles fullscreen on the owning controller's player, and does nothing until a
 * player has been set.
 */
package com.welritro.player.playback;

import android.view.View;

class FullscreenClickListener implements View.OnClickListener {
	final VideoController owner;

	FullscreenClickListener(VideoController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.mediaControl != null) {
			owner.mediaControl.toggleFullscreen();
		}
	}
}
