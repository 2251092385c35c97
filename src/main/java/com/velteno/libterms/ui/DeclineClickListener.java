package com.velteno.libterms.ui;

import android.view.View;

/**
 * Routes a click on the decline button to the activity's decline handler.
 */
class DeclineClickListener implements View.OnClickListener {
    final TermsActivity activity;

    DeclineClickListener(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onDeclinePressed();
    }
}
