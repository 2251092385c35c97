package com.velteno.libterms.ui;

import android.view.View;

/**
 * Routes a click on the accept button to the activity's accept handler.
 */
class AcceptClickListener implements View.OnClickListener {
    final TermsActivity activity;

    AcceptClickListener(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAcceptPressed();
    }
}
