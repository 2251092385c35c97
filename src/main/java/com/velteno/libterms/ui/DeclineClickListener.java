package com.velteno.libterms.ui;

import android.view.View;

/**
 * Routes a click on the second button to the activity's decline handler.
 */
class SecondButtonClickListener implements View.OnClickListener {
    final TermsActivity activity;

    SecondButtonClickListener(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onDeclinePressed();
    }
}
