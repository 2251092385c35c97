/*
 * When playback ends, marks the view complete, hides its controls, and passes the event on. The
 * client listener hears it first, then the ad listener, after the ad layer is cleared.
 */
package com.welritro.player.playback;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
  final VideoView videoView;

  CompletionListener(VideoView videoView) {
    this.videoView = videoView;
  }

  @Override
  public void onCompletion(MediaPlayer mp)
  {
    videoView.currentState = VideoView.STATE_PLAYBACK_COMPLETE;
    videoView.targetState = VideoView.STATE_PLAYBACK_COMPLETE;

    // Passes complete to sendEvent only if the third quartile was reached during this playback.
    if (videoView.thirdQuartileTracked)
    {
      videoView.sendEvent("complete");
    }

    if (videoView.mediaController != null)
    {
      videoView.mediaController.hide();
    }

    if (videoView.completionListener != null)
    {
      videoView.completionListener.onCompletion(videoView.mediaPlayer);
    }

    if (videoView.adListener != null)
    {
      if (videoView.adLayout != null)
        videoView.adLayout.removeAllViews();
      videoView.adListener.onAdCompleted();
    }
  }
}
