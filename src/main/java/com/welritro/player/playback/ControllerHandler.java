package com.welritro.player.playback;

import android.os.Handler;
import android.os.Message;

/**
 * Message 2 refreshes progress and 1 hides the controller.
 */
class ControllerHandler extends Handler {
	final MediaController owner;

	ControllerHandler(MediaController owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		int pos;
		switch (msg.what) {
		case 2:
			// Refresh the progress and schedule the next update on the next full second
			pos = owner.updateProgress();
			// The loop ends while dragging, hidden or paused. Only a new message 2 restarts it.
			if (!owner.seeking && owner.showing
					&& owner.control.isPlaying()) {
				msg = obtainMessage(2);
				sendMessageDelayed(msg, 1000 - pos % 1000);
			}
			break;

		case 1:
			owner.hide();
		}
	}
}
