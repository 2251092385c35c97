package com.velteno.libterms.ui;

import android.view.View;

/**
 * Routes a click on the first button to the activity's accept handler.
 */
class FirstButtonClickListener implements View.OnClickListener {
    final TermsActivity activity;

    FirstButtonClickListener(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAcceptPressed();
    }
}
