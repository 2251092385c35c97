/*
 * Ties the player to the view's drawing surface. Creation stores the holder and opens the video,
 * and size changes record the surface size and may resume playback. Destruction hides the controls
 * and releases the player, clearing its target state.
 */
package com.welritro.player.playback;

import android.view.SurfaceHolder;

class SurfaceCallback
  implements SurfaceHolder.Callback
{
  final VideoView videoView;

  SurfaceCallback(VideoView videoView)
  {
    this.videoView = videoView;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
  {
    videoView.surfaceWidth = w;
    videoView.surfaceHeight = h;

    // Playback resumes only if a start was requested and the surface already matches the video
    // size.
    boolean isValidState = videoView.targetState == VideoView.STATE_PLAYING;
    boolean hasValidSize = (videoView.videoWidth == w) && (videoView.videoHeight == h);
    if ((videoView.mediaPlayer != null) && (isValidState) && (hasValidSize)) {
      if (videoView.pendingSeek != 0) {
        // Replays a seek that was queued while the player was not ready.
        videoView.seekTo(videoView.pendingSeek);
      }
      videoView.start();
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    videoView.surfaceHolder = holder;

    // The holder must be stored first, because openVideo returns early without one.
    videoView.openVideo();
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    videoView.surfaceHolder = null;
    if (videoView.mediaController != null) videoView.mediaController.hide();
    videoView.releasePlayer(true);
  }
}
