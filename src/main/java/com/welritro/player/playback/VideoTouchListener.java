/*
 * Acts on every touch event, not just presses, and only when a controller exists and the
 * fragment's playing flag is set. For video, a playing controller is hidden; otherwise fullscreen
 * is re-entered if set and start is called. For other media the controller is shown with timeout
 * 0. Returning false passes the touch on.
 */
package com.welritro.player.playback;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {
	final VideoPlayerFragment owner;

	VideoTouchListener(VideoPlayerFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (owner.controller != null) {
			if (owner.mediaType.equalsIgnoreCase("video")) {
				if (owner.playing) {
					if (owner.controller.isPlaying()) {
						owner.controller.hide();
					} else {
						if (owner.fullscreen) {
							owner.onEnterFullscreen();
						}
						owner.controller.start();
					}
				}
			} else {
				if (owner.playing) {
					owner.controller.show(0);
				}
			}
		}
		return false;
	}
}
