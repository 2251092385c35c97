package com.welritro.player.playback;

/**
 * Player operations the controllers drive. getCurrentPosition and getDuration use the same unit
 * seekTo takes.
 */
public abstract interface MediaControl {
	public abstract int getBufferPercentage();

	public abstract int getCurrentPosition();

	public abstract int getDuration();

	public abstract boolean isPlaying();

	public abstract void pause();

	public abstract void start2();

	public abstract void seekTo(int paramInt);

	public abstract boolean suspend();

	public abstract boolean isSeekable();

	public abstract boolean stop();
}
