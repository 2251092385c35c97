/*
 * Asks the activity's video fragment, when one exists, to refresh playback; the cast requires it
 * to be a VideoPlayerFragment.
 */
package com.welritro.cms.front.and;

import com.welritro.player.playback.VideoPlayerFragment;

class StopPlayerRunnable implements Runnable {
	final ActMediaItem activity;
	StopPlayerRunnable(ActMediaItem act) {
		activity = act;
	}
	@Override
    public void run() {
		if(activity.videoFragment != null){
			((VideoPlayerFragment)activity.videoFragment).refreshPlayback();
		}
	}
}
