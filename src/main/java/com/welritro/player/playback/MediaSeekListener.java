/*
 * Seek-bar listener for VideoController. A touch keeps the controller shown and stops message-2
 * progress updates, drags seek under the controller's seekAllowed and trial rules, and release
 * restores the default timeout and restarts the updates. Drags do nothing without a mediaControl,
 * and errors while seeking are only logged.
 */
package com.welritro.player.playback;

import android.util.Log;
import android.widget.SeekBar;

class MediaSeekListener implements SeekBar.OnSeekBarChangeListener {
	final VideoController owner;

	MediaSeekListener(VideoController owner) {
		this.owner = owner;
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		this.owner.show(3600000);
		this.owner.userSeeking = true;
		this.owner.handler.removeMessages(2);
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress,
			boolean fromUser) {
		if (owner.mediaControl != null) {
			if (fromUser) {
				long newPosition = 0;
				try {
					// Progress is read as thousandths of the duration: 500 on a 90000 ms clip
					// gives 45000 ms, multiplied as long to avoid overflow.
					newPosition = ((long) owner.mediaControl.getDuration()
							* progress / 1000L);

					// Seeking may be restricted to the buffered part and to a position limit
					if (owner.seekAllowed) {
						// With trialDurationMs at 30000, a buffered drag to 40000 ms calls
						// canPause instead of seeking.
						if (owner.trial) {
							if (progress < owner.seekBar
									.getSecondaryProgress()) {
								if (newPosition < owner.trialDurationMs) {
									owner.mediaControl
											.seekTo((int) newPosition);
								} else {
									// Past the buffered mark or the seek limit no seek is made,
									// and canPause() is called instead.
									owner.mediaControl.canPause();
								}
							} else {
								owner.mediaControl.canPause();
							}
						} else if (progress < owner.seekBar
								.getSecondaryProgress()) {
							owner.mediaControl.seekTo((int) newPosition);
						}
					} else {
						// With seekAllowed false, every drag seeks at once.
						owner.mediaControl.seekTo((int) newPosition);
					}
				} catch (Exception e) {
					Log.e("mediaplayer :: getduration error onprogresschange",
							"" + e);
				}
			}
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		this.owner.userSeeking = false;
		this.owner.updateProgress();
		this.owner.updatePlayPause();
		this.owner.show(VideoController.DEFAULT_TIMEOUT);
		this.owner.handler.sendEmptyMessage(2);
	}
}
