/*
 * Stores the player's latest buffering percentage on the view, where getBufferPercentage reads it
 * back.
 */
package com.welritro.player.playback;

import android.media.MediaPlayer;

class BufferingListener
  implements MediaPlayer.OnBufferingUpdateListener
{
  final VideoView videoView;

  BufferingListener(VideoView videoView)
  {
    this.videoView = videoView;
  }

  @Override
  public void onBufferingUpdate(MediaPlayer mp, int percent)
  {
    videoView.bufferPercentage = percent;
  }
}
