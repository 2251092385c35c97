/*
 * Run by releaseAsync on a separate thread: drops the foreground notification, then releases the
 * service's player and nulls it so playPending creates a new one.
 */
package com.welritro.player.playback;

class ReleaseRunnable implements Runnable {
	final MediaPlaybackService service;

	ReleaseRunnable(MediaPlaybackService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.stopForegroundNotification();
		if (service.mediaPlayer != null) {
			service.mediaPlayer.release();
			service.mediaPlayer = null;
		}
	}
}
