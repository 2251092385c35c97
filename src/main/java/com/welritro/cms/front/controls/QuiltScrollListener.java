package com.welritro.cms.front.controls;

import android.graphics.Rect;

import com.welritro.cms.front.and.model.ContentItem;

/**
 * A <code>ScrollCallback</code> implementation specific to layouts used to pass
 * scrolling events on the child <code>ScrollableView</code> to the containing
 * layout
 */
class QuiltScrollListener implements ScrollCallback {

    /** The parent layout **/
    final QuiltView quiltView;

    // Constructor
    // -----------

    /**
     * Create a new instance of the class.
     *
     * @param view the parent layout this listener belongs to
     */
    QuiltScrollListener(QuiltView view) {
        super();
        this.quiltView = view;
    }

    // Public Methods
    // --------------

    @Override
    public void onChildScrolled(
            ScrollableView child,
            int scrollX, int scrollY,
            int oldScrollX, int oldScrollY) {
        // Callbacks with no movement on either axis are ignored.
        if (scrollX != oldScrollX || scrollY != oldScrollY) {
            // Without a last item, nothing is reported while scrolling.
            final ContentItem item = quiltView.adapter.getLastItem();
            if (item != null) {
                Rect visibleRect = new Rect();
                child.getHitRect(visibleRect);
                // The rect filled from the child is overwritten by the last item's visible part.
                // The listener fires only while some part of that item is on screen.
                if (item.view.getLocalVisibleRect(visibleRect)
                    && quiltView.scrollListener != null) {
                    quiltView.scrollListener.onScrollEnd();
                }
            }
        }
    }

    @Override
    public void onScrollEnd() {
        // The end of a scroll always notifies, whether or not the last item is visible.
        if (quiltView.scrollListener != null) {
            quiltView.scrollListener.onScrollEnd();
        }
    }
}
