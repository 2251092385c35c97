/*
 * A Scroller whose scroll durations passed to startScroll are multiplied by a settable factor, so
 * one pager can scroll at different speeds.
 */
package com.welritro.cms.front.controls;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

    private double durationScale = 1.0f;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Set the factor by which the duration will change
     */
    public void setDurationScale(double scale) {
        durationScale = scale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The scaled duration is truncated by the int cast; with a scale of 2.0 a 250 ms scroll
        // becomes 500 ms, and 0.5 makes it 125 ms.
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
    }
}
