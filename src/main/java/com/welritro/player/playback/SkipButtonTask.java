/*
 * Runs on the view's handler after skipButtonDelay once the player is prepared. It builds a
 * white-on-black Skip Ad button with 2 dp padding and shows it in the top-right overlay slot, and
 * clicks go to SkipClickListener. Any failure while building or showing the button is only
 * printed.
 */
package com.welritro.player.playback;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;

class SkipButtonTask implements Runnable {
  final PreparedListener preparedListener;

  SkipButtonTask(PreparedListener preparedListener) {
    this.preparedListener = preparedListener;
  }

  @Override
  public void run() {
    try
    {
      Button adSkipButton = new Button(preparedListener.videoView.getContext());
      adSkipButton.setPadding(preparedListener.videoView.dpToPx(2.0F), preparedListener.videoView.dpToPx(2.0F), preparedListener.videoView.dpToPx(2.0F), preparedListener.videoView.dpToPx(2.0F));
      adSkipButton.setBackgroundColor(Color.parseColor("#000000"));
      adSkipButton.setTextColor(Color.parseColor("#ffffff"));
      adSkipButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      adSkipButton.setText("Skip Ad");
      adSkipButton.setOnClickListener(new SkipClickListener(this));
      preparedListener.videoView.showOverlay(adSkipButton, 2);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
