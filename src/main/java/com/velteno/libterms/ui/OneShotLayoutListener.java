/*
 * Global layout listener that unregisters itself from the given view's tree observer on its first
 * callback and then does nothing more.
 */
package com.velteno.libterms.ui;

import android.view.View;
import android.view.ViewTreeObserver;

class OneShotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TermsActivity activity;
    final View view;

    OneShotLayoutListener(TermsActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // removeGlobalOnLayoutListener is the pre-API-16 name, which keeps this call working on
        // older devices.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
