/*
 * Runnable that asks the video player fragment to refresh playback, if a player exists when it
 * runs.
 */
package com.welritro.cms.front.and;

import com.welritro.player.playback.VideoPlayerFragment;

class PlaybackStopTask implements Runnable {
	
	final ActAudioItem activity;
	
	PlaybackStopTask(ActAudioItem org){
		activity = org;
	}

	@Override
	public void run() {
		if (activity.player != null)
			((VideoPlayerFragment)activity.player).refreshPlayback();
	}

}
