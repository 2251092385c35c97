/*
 * On the player's prepared callback, marks the view prepared, allows pause and seeking, notifies
 * the client listener, enables the controls, records the video size and applies any queued seek.
 * It then decides whether to start playback and show the controls. Last, it starts a new
 * progress-tracking thread and posts the skip button task on the view's handler after
 * skipButtonDelay.
 */
package com.welritro.player.playback;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
  final VideoView videoView;

  PreparedListener(VideoView videoView) {
    this.videoView = videoView;
  }

  @Override
  public void onPrepared(MediaPlayer mp)
  {
    videoView.currentState = VideoView.STATE_PREPARED;
    videoView.targetState = VideoView.STATE_PREPARED;

    videoView.seekForwardAllowed = true;
    videoView.seekBackwardAllowed = true;
    videoView.pauseAllowed = true;

    if (videoView.preparedListener != null) {
      videoView.preparedListener.onPrepared(videoView.mediaPlayer);
    }

    if (videoView.mediaController != null) {
      videoView.mediaController.setEnabled(true);
    }

    videoView.videoWidth = mp.getVideoWidth();
    videoView.videoHeight = mp.getVideoHeight();
    // Kept in a local because seekTo clears pendingSeek once the view is in a playback state,
    // which it now is; the later checks still need to know that a seek was queued.
    int seekToPosition = videoView.pendingSeek;
    if (seekToPosition != 0) {
      videoView.seekTo(seekToPosition);
    }

    if ((videoView.videoWidth != 0) && (videoView.videoHeight != 0))
    {
      videoView.getHolder().setSizeFromLayout();
      if ((videoView.surfaceWidth == videoView.videoWidth) && (videoView.surfaceHeight == videoView.videoHeight))
      {
        // targetState was set to PREPARED above, so this starts playback unless the client's
        // onPrepared callback changed it, for example by calling start or pause.
        if (videoView.targetState == VideoView.STATE_PREPARED) {
          videoView.start();
          if (videoView.mediaController != null) {
            videoView.mediaController.show();
          }
        }
        else if ((!videoView.isPlaying()) && ((seekToPosition != 0) || (videoView.getCurrentPosition() > 0)) && 
          (videoView.mediaController != null))
        {
          videoView.mediaController.show(0);
        }

      }
      else if (videoView.targetState == VideoView.STATE_PREPARED) {
        videoView.start();
        if (videoView.mediaController != null)
          videoView.mediaController.show(0);
      }
      else if ((!videoView.isPlaying()) && ((seekToPosition != 0) || (videoView.getCurrentPosition() > 0)) && 
        (videoView.mediaController != null))
      {
        videoView.mediaController.show(0);
      }

    }
    else if (videoView.targetState == VideoView.STATE_PREPARED) {
      videoView.start();
    }

    videoView.startProgressTracking();

    SkipButtonTask skipButtonTask = new SkipButtonTask(this);
    videoView.handler.postDelayed(skipButtonTask, videoView.skipButtonDelay);
  }
}
