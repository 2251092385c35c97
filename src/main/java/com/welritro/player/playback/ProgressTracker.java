/*
 * Runs a background loop that polls the view's player every pollIntervalMs while it plays and
 * passes milestones to sendEvent. Impression and start go out once the position passes zero; first
 * quartile, midpoint and third quartile follow as the played share crosses 25, 50 and 75 percent.
 * Flags on the view are checked before each send, so a milestone is not repeated.
 */
package com.welritro.player.playback;

class ProgressTracker
  implements Runnable
{
  int pollIntervalMs;
  final VideoView videoView;

  ProgressTracker(VideoView videoView)
  {
    this.videoView = videoView;
    this.pollIntervalMs = 50;
  }

  @Override
  public void run() {
    // The loop ends once the view's player is set to null, as releasePlayer and stopPlayback do.
    // An exception in a poll is dropped, and the loop re-checks this condition.
    while ((!videoView.released) && (videoView.mediaPlayer != null))
      try {
        Thread.sleep(pollIntervalMs);
        if (videoView.mediaPlayer.isPlaying()) {
          double currentPlaybackTime = videoView.mediaPlayer.getCurrentPosition();
          double totalPlayTime = videoView.mediaPlayer.getDuration();
          if (!videoView.released) {
            if ((!videoView.impressionTracked) && (currentPlaybackTime > 0.0D)) {
              videoView.sendEvent("impression");

              videoView.impressionTracked = true;
            }
            if ((!videoView.startTracked) && (currentPlaybackTime > 0.0D)) {
              videoView.sendEvent("start");
              videoView.startTracked = true;
            } else if (totalPlayTime > 0.0D) {
              double remainingTime = totalPlayTime - currentPlaybackTime;
              double percentLeft = remainingTime / totalPlayTime * 100.0D;
              // For example, duration 20000 ms at position 5000 leaves 15000, which is 75 percent
              // left, so 25.0 percent played and firstquartile is sent. At most one quartile goes
              // out per poll.
              videoView.percentPlayed = videoView.roundToTwoDecimals(100.0D - percentLeft);
              if ((videoView.percentPlayed >= 25.0D) && (!videoView.firstQuartileTracked)) {
                videoView.firstQuartileTracked = true;
                videoView.sendEvent("firstquartile");
              } else if ((videoView.percentPlayed >= 50.0D) && (!videoView.midpointTracked)) {
                videoView.midpointTracked = true;
                videoView.sendEvent("midpoint");
              } else if ((videoView.percentPlayed >= 75.0D) && (!videoView.thirdQuartileTracked)) {
                videoView.thirdQuartileTracked = true;
                videoView.sendEvent("thirdquartile");
              }
            }
          }
        }
      }
      catch (Exception e)
      {
      }
  }
}
