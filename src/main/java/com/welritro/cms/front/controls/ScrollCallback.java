package com.welritro.cms.front.controls;

/**
 * Receives scroll events from a ScrollableView; onChildScrolled gets both the new and the previous
 * scroll origin.
 */
public interface ScrollCallback {

    /**
     * Invoked when the scrolling has ended on the child
     */
    void onScrollEnd();

    /**
     * Invoked from the child when it is being scrolled.
     *
     * @param host the child that has been scrolled
     * @param l the current horizontal scroll origin
     * @param t the current vertical scroll origin
     * @param oldl the previous horizontal scroll origin
     * @param oldt the previous vertical scroll origin
     */
    void onChildScrolled(ScrollableView host, int l, int t, int oldl, int oldt);
}
