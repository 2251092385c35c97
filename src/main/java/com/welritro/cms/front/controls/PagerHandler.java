package com.welritro.cms.front.controls;

import android.os.Handler;
import android.os.Message;

class PagerHandler extends Handler {

    // Helper static values for messages

    /** Message used to step the image displayed in the layout **/
    public static final int MESSAGE_SCROLL = 0;

    // Fields
    // ------

    /** The parent view **/
    final AutoScrollViewPager pager;

    // Constructor
    // -----------

    /**
     * Create a new instance of the class.
     *
     * @param pager the parent pager
     */
    PagerHandler(AutoScrollViewPager pager) {
        super();
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MESSAGE_SCROLL:
                // Automatic steps use autoScrollFactor; the swipe factor is restored right after,
                // so user swipes are not slowed.
                pager.scroller.setDurationScale(pager.autoScrollFactor);
                pager.scrollOnce();
                // The next step is delayed by the interval plus the scroll duration, so the
                // interval counts from when the animation ends.
                pager.scroller.setDurationScale(pager.swipeScrollFactor);

                // schedule the next move
                pager.sendScrollMessage(pager.interval + pager.scroller.getDuration());
                break;
            default:
                break;
        }

    }
}
