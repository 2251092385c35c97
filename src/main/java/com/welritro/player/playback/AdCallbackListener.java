package com.welritro.player.playback;

/**
 * Told by the ad VideoView how an ad ended.
 */
public abstract interface AdCallbackListener {
	public abstract void onAdCompleted();

	public abstract void onAdError();

	public abstract void onAdSkipped();
}
