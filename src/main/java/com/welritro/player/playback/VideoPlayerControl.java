/*
 * The player operations VideoController relies on. It treats positions and durations as
 * milliseconds, refreshes its buttons from isPlaying and isFullScreen, and calls toggleFullscreen
 * from its fullscreen button.
 */
package com.welritro.player.playback;

/**
 * The player that VideoController drives.
 */
public abstract interface VideoPlayerControl {
	public abstract boolean canPause();

	public abstract boolean canSeekBackward();

	public abstract boolean canSeekForward();

	public abstract int getCurrentPosition();

	public abstract int getDuration();

	public abstract boolean isPlaying();

	public abstract void pause();

	public abstract void seekTo(int pos);

	public abstract void start();

	public abstract boolean isFullScreen();

	public abstract void toggleFullscreen();

	public abstract void onVideoVisible();

	public abstract void onCloseRequested();
}
