/*
 * On a skip button click, clears the ad layer, which also removes the button, and reports the skip
 * to the ad listener; with no ad listener the click does nothing.
 */
package com.welritro.player.playback;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
  final SkipButtonTask skipTask;

  SkipClickListener(SkipButtonTask skipTask) {
    this.skipTask = skipTask;
  }

  @Override
  public void onClick(View v) {
    if (skipTask.preparedListener.videoView.adListener != null)
    {
      if (skipTask.preparedListener.videoView.adLayout != null)
        skipTask.preparedListener.videoView.adLayout.removeAllViews();
      skipTask.preparedListener.videoView.adListener.onAdSkipped();
    }
  }
}
