/*
 * Seek-bar listener for MediaController. A touch keeps the controller shown far past its usual
 * 3000 timeout and stops the message-2 progress refresh, drags seek the control, and release
 * redraws, shows for 3000 and restarts the refresh.
 */
package com.welritro.player.playback;

import android.widget.SeekBar;

class ControllerSeekListener implements SeekBar.OnSeekBarChangeListener {
	final MediaController owner;

	ControllerSeekListener(MediaController owner) {
		this.owner = owner;
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		this.owner.show(3600000);
		this.owner.seeking = true;
		this.owner.handler.removeMessages(2);
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress,
			boolean fromuser) {
		if (fromuser) {
			// Progress is read as thousandths of the duration: 250 on a 200000 ms clip seeks to
			// 50000 ms, and the long product avoids int overflow.
			long newposition = (long) owner.control.getDuration() * progress
					/ 1000L;
			owner.control.seekTo((int) newposition);
			if (owner.timeText != null) {
				owner.timeText.setText(owner.formatTime((int) newposition));
			}
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		owner.seeking = false;
		owner.updateProgress();
		owner.updatePlayPause();
		owner.show(3000);
		owner.handler.sendEmptyMessage(2);
	}
}
