package com.welritro.player.playback;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Pauses the service's player while ringing or in a call, and restarts what it paused when the line
 * goes idle.
 */
class CallStateListener extends PhoneStateListener {
	final MediaPlaybackService service;
	/** True while playback stays paused because of a call. */
	boolean pausedByCall = false;

	CallStateListener(MediaPlaybackService service) {
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {

		if (state == TelephonyManager.CALL_STATE_RINGING) {
			try {
				// A null player throws here, and the catch absorbs it.
				if (service.mediaPlayer.isPlaying()) {
					service.mediaPlayer.pause();
					pausedByCall = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (state == TelephonyManager.CALL_STATE_IDLE) {
			// Only playback this listener paused is restarted, not a user's pause or an idle state
			// delivered on registration.
			boolean resume = pausedByCall;
			pausedByCall = false;
			try {
				if (resume && !service.mediaPlayer.isPlaying()) {

					try {
						// Waits a second before restarting, blocking the thread that delivers this
						// callback.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					service.mediaPlayer.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			try {
				if (service.mediaPlayer.isPlaying()) {
					service.mediaPlayer.pause();
					pausedByCall = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onCallStateChanged(state, incomingNumber);
	}
}
