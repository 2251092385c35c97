/*
 * While the fragment's player is playing and no ad is loading, each run finds the first unshown ad
 * cued within five seconds of the current position and passes its index to loadAd.
 */
package com.welritro.player.playback;

import java.util.TimerTask;

class AdCheckTask extends TimerTask {
	final VideoPlayerFragment owner;

	AdCheckTask(VideoPlayerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			if (owner.adLoading || owner.mediaPlayer == null || !owner.mediaPlayer.isPlaying()) {
				return;
			}
			int position = owner.mediaPlayer.getCurrentPosition();
			// Schedule the first unshown ad whose cue lies within five seconds of the playback position
			for (int i = 0; i < owner.mediaItem.ads.size(); i++) {
				int adTiming = (int) owner.mediaItem.ads.get(i).time;
				// Both bounds are strict: at position 60000 a cue at 55000 is skipped and one at
				// 55001 matches.
				if (adTiming < position + 5000 && adTiming > position - 5000 && !owner.mediaItem.ads.get(i).shown) {
					// Set before loadAd so later runs return early until the load path clears it.
					owner.adLoading = true;
					owner.loadAd(i);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
