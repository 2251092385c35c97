/*
 * Runs with an ad index, asks adView.setIndex for that ad's type and acts on it. A banner attaches
 * the fragment as callback. A video saves the playback position and puts the ad view in place of
 * the surface. An inter ad pauses playback before validateAdType. Banner, empty and unknown types
 * clear adLoading, while video and inter leave it set.
 */
package com.welritro.player.playback;

import android.view.View;
import android.widget.MediaController;

class AdLoadRunnable implements Runnable {
	final VideoPlayerFragment owner;

	private final int position;

	AdLoadRunnable(VideoPlayerFragment owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void run() {
		if (owner.surfaceView != null && owner.adView != null) {
			owner.adType = owner.adView.setIndex(position);
			if (!owner.adType.equalsIgnoreCase("")) {
				if (owner.adType.equalsIgnoreCase("banner")) {
					owner.mediaItem.ads.get(position).shown = true;
					owner.adView.setAdCallbackListener(owner);
					owner.adLoading = false;
				} else if (owner.adType.equalsIgnoreCase("video")) {
					if (owner.mediaPlayer != null && owner.mediaPlayer.isPlaying()) {
						int pos = owner.mediaPlayer.getCurrentPosition();

						// A position of 0 is not stored, so seekPosition keeps its earlier value;
						// 42000 is stored as the string "42000".
						if (pos > 0) {
							owner.seekPosition = pos + "";
						}
					}
					owner.mediaItem.ads.get(position).shown = true;
					owner.stopProgressTimer();
					owner.hideVideo(true);
					// The ad view takes the hidden surface's place inside videoContainer.
					owner.surfaceView.setVisibility(View.GONE);
					owner.videoContainer.addView(owner.adView);
					owner.adView.setAdCallbackListener(owner);
					owner.adView.setMediaController(new MediaController(owner.context));
				} else if (owner.adType.equalsIgnoreCase("inter")) {
					owner.mediaItem.ads.get(position).shown = true;
					owner.adView.setAdCallbackListener(owner);
					try {
						if (owner.mediaPlayer != null && owner.mediaPlayer.isPlaying() && owner.controller != null) {
							owner.mediaPlayer.pause();
							owner.controller.updatePlayPause();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					owner.adView.validateAdType(position);
				} else {
					owner.adLoading = false;
				}
			} else {
				owner.adLoading = false;
			}
		}
	}
}
