/*
 * Posts message code 7 through ActAptifunInner on a layout pass when a layout is pending and
 * content is enabled.
 */
package com.welritro.cms.front.and;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ActAptifunInner activity;

    GlobalLayoutListener(ActAptifunInner act) {
        activity = act;
    }

    @Override
    public void onGlobalLayout() {

        if (activity.contentManager.enabled) {
            if (activity.layoutPending) {
                ActAptifunInner.postMessage("", 7);
            }
        }

        // Cleared on every pass, so each pending flag causes at most one post.
        activity.layoutPending = false;
    }

}
