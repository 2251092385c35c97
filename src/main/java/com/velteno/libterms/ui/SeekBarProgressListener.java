/*
 * Seek bar listener that writes the current progress into a label and asks the activity to
 * re-check its accept button after each change, whether the change comes from the user or from
 * code.
 */
package com.velteno.libterms.ui;

import android.widget.SeekBar;
import android.widget.TextView;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    final TermsActivity activity;
    final int threshold;
    final TextView label;

    SeekBarProgressListener(TermsActivity activity, int threshold, TextView label) {
        this.activity = activity;
        this.threshold = threshold;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // At or above the threshold a plus sign is added: with a threshold of 18, progress 18
        // shows "18+" and 17 shows "17".
        if (progress >= threshold) {
            label.setText(progress + "+");
        } else {
            label.setText(progress + "");
        }

        activity.updateAcceptButton();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
