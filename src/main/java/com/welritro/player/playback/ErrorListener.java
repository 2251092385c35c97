/*
 * Handles player errors, and failed opens reported by openVideo, by logging the codes, marking the
 * view as errored and hiding its controls.
 */
package com.welritro.player.playback;

import android.media.MediaPlayer;
import android.util.Log;

class ErrorListener implements MediaPlayer.OnErrorListener {
  final VideoView videoView;

  ErrorListener(VideoView videoView) {
    this.videoView = videoView;
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra)
  {
    Log.d(videoView.TAG, "Error: " + what + "," + extra);

    videoView.currentState = VideoView.STATE_ERROR;
    videoView.targetState = VideoView.STATE_ERROR;

    if (videoView.mediaController != null) {
      videoView.mediaController.hide();
    }

    // The client listener gets the first chance, and returning true from it stops the ad error
    // callback. Returning true below keeps MediaPlayer from also calling onCompletion.
    if ((videoView.errorListener == null) || (!videoView.errorListener.onError(videoView.mediaPlayer, what, extra)))
    {
      if (videoView.adListener != null)
      {
        if (videoView.adLayout != null)
          videoView.adLayout.removeAllViews();
        videoView.adListener.onAdError();
      }
    }
    return true;
  }
}
