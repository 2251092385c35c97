package com.welritro.cms.front.controls;

/**
 * A runnable used to update the space between the text and the bottom of
 * the control.
 */
class HeightUpdater implements Runnable {

    /** The parent view **/
    final ExpandableTextView view;

    // Constructor
    // -----------

    /**
     * Create an immutable instance of the class.
     *
     * @param view the parent view of the updater
     */
    HeightUpdater(ExpandableTextView view) {
        this.view = view;
    }

    // Public Methods
    // --------------

    @Override
    public void run() {
        // Space below the text is the control height minus the text height. Example: 300 - 240 =
        // 60. Both heights are zero until the first layout pass.
        view.textBottomMargin = view.getHeight() - view.textView.getHeight();
    }
}
