/*
 * Events the playback service forwards from its MediaPlayer to one optional listener; unlike
 * MediaPlayer's onError and onInfo these return nothing, so the service alone picks the return
 * values.
 */
package com.welritro.player.playback;

import android.media.MediaPlayer;

public abstract interface PlaybackCallbacks {
	public abstract void onPrepared(MediaPlayer mp);

	public abstract void onError(MediaPlayer mp, int what, int extra);

	public abstract void onCompletion(MediaPlayer mp);

	public abstract void onInfo(MediaPlayer mp, int what, int extra);

	public abstract void onSeekComplete(MediaPlayer mp);

	public abstract void onVideoSizeChanged(MediaPlayer mp, int width,
			int height);
}
