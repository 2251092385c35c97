/*
 * Redeclares a subset of MediaController.MediaPlayerControl's methods without adding any;
 * implementers still owe every inherited method, including those not repeated here.
 */
package com.welritro.player.playback;

import android.widget.MediaController;

public abstract interface MediaControl extends MediaController.MediaPlayerControl {
	public abstract int getBufferPercentage();

	public abstract int getCurrentPosition();

	public abstract int getDuration();

	public abstract boolean isPlaying();

	public abstract void pause();

	public abstract void start();

	public abstract void seekTo(int pos);

	public abstract boolean canPause();

	public abstract boolean canSeekBackward();

	public abstract boolean canSeekForward();
}
