package com.welritro.cms.front.controls;

import android.view.animation.Animation;

/**
 * A listener for the expand animation of an {@code ExpandableTextView}.
 */
class ExpandAnimationListener implements Animation.AnimationListener {

    /** The parent control. **/
    final ExpandableTextView view;

    // Constructor
    // -----------

    /**
     * Create an immutable instance of the listener.
     *
     * @param view the control parent
     */
    ExpandAnimationListener(ExpandableTextView view) {
        this.view = view;
    }

    // Public Methods
    // -------------

    @Override
    public void onAnimationStart(Animation animation) {
        // The text's starting alpha is applied as soon as the animation begins.
        ExpandableTextView.applyAlphaAnimation(view.textView, view.animAlphaStart);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        // The animation is cleared first, then the flag is reset so the control no longer counts
        // as animating.
        view.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
