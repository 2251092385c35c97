/*
 * Handles VideoController messages: 2 refreshes the progress and reposts itself while the
 * controller is visible, playing and not being dragged, and 1 hides the controller.
 */
package com.welritro.player.playback;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class PlayerHandler extends Handler {
	/**
	 * Weak so queued messages do not keep the controller alive; messages after it is collected, or
	 * while mediaControl is null, are dropped.
	 */
	private final WeakReference<VideoController> ownerRef;

	PlayerHandler(VideoController owner) {
		ownerRef = new WeakReference<VideoController>(owner);
	}

	@Override
	public void handleMessage(Message msg) {
		VideoController owner = ownerRef.get();
		if (owner == null || owner.mediaControl == null) {
			return;
		}

		int pos;
		switch (msg.what) {
		case 2:
			// Refresh the progress and schedule the next update on the next full second
			pos = owner.updateProgress();
			if (!owner.userSeeking && owner.visible
					&& owner.mediaControl.isPlaying()) {
				msg = obtainMessage(2);
				// At position 12300 the next update comes 700 ms later, at 13000.
				sendMessageDelayed(msg, 1000 - pos % 1000);
			}
			break;

		case 1:
			owner.hide();
			break;
		}
	}
}
