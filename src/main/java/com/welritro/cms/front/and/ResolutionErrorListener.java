package com.welritro.cms.front.and;

import android.content.DialogInterface;
import android.util.Log;

/**
 * Button handler for a dialog reporting a Google Play services error that could not be resolved.
 * It logs the form's signInError and sets signInProgress back to 0.
 */
class ResolutionErrorListener implements DialogInterface.OnClickListener {
    final ActUserRegForm form;

    ResolutionErrorListener(ActUserRegForm form) {
        super();
        this.form = form;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        Log.e("android-plus-quickstart", "Google Play services error could not be resolved: " + form.signInError);
        form.signInProgress = 0;
    }
}
