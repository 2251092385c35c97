/*
 * Returned from the service's onBind so bound callers in this package can reach the service.
 */
package com.welritro.player.playback;

import android.os.Binder;

public class LocalBinder extends Binder {
	final MediaPlaybackService service;

	public LocalBinder(MediaPlaybackService service) {
		this.service = service;
	}

}
