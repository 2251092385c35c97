/*
 * On click, marks the fragment as playing in video mode, swaps the play button, texts and poster
 * for a progress bar, releases the service player, prepares the video and starts the activity's
 * trial timer.
 */
package com.welritro.player.playback;

import android.view.View;

import com.welritro.cms.front.and.ActMediaItem;

class StartPlaybackListener implements View.OnClickListener {
	final VideoPlayerFragment owner;

	StartPlaybackListener(VideoPlayerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.videoMode = true;
		owner.playing = true;
		owner.playButton.setVisibility(View.GONE);
		owner.overlayText.setVisibility(View.GONE);
		owner.progressBar.setVisibility(View.VISIBLE);
		owner.waitText.setVisibility(View.GONE);
		// Filled from the running service only when unset; getInstance stays null until that
		// service receives a start command.
		if (VideoPlayerFragment.playbackService == null) {
			VideoPlayerFragment.playbackService = MediaPlaybackService.getInstance();
		}
		owner.releaseServicePlayer();
		owner.prepareVideo();
		owner.posterView.setVisibility(View.GONE);
		((ActMediaItem) owner.getActivity()).scheduleTrialTimer();
	}
}
