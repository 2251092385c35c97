/*
 * Acts only when created for the video type: a playing controller gets its mediaControl paused and
 * is hidden, otherwise the controller's start is called.
 */
package com.welritro.player.playback;

import android.view.View;

class PlayToggleListener implements View.OnClickListener {
	final VideoController owner;

	private final String mediaType;

	PlayToggleListener(VideoController owner, String mediaType) {
		this.owner = owner;

		this.mediaType = mediaType;
	}

	@Override
	public void onClick(View v) {
		if (mediaType.equalsIgnoreCase("video")) {
			if (owner.isPlaying()) {
				if (owner.mediaControl != null) {
					owner.mediaControl.pause();
				}
				owner.hide();
			} else {
				owner.start();
			}
		}
	}
}
