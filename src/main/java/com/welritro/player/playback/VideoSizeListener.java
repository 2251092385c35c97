/*
 * When the player reports a new video size, stores it on the view. If both sides are known, it
 * re-sizes the surface and requests a layout, so onMeasure keeps the aspect ratio.
 */
package com.welritro.player.playback;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
  final VideoView videoView;

  VideoSizeListener(VideoView videoView) {
    this.videoView = videoView;
  }

  @Override
  public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
  {
    videoView.videoWidth = mp.getVideoWidth();
    videoView.videoHeight = mp.getVideoHeight();
    if ((videoView.videoWidth != 0) && (videoView.videoHeight != 0)) {
      videoView.getHolder().setSizeFromLayout();
      videoView.requestLayout();
    }
  }
}
