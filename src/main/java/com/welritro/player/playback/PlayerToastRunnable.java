/*
 * Holds a message and, when run, shows it as a long toast using the fragment's activity as
 * context.
 */
package com.welritro.player.playback;

import android.widget.Toast;

class PlayerToastRunnable implements Runnable {
	final VideoPlayerFragment owner;

	private final String message;

	PlayerToastRunnable(VideoPlayerFragment owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(owner.getActivity(), message, Toast.LENGTH_LONG).show();
	}
}
