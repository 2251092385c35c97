/*
 * Logs the cancellation when a Google Play services resolution dialog is cancelled, and resets
 * ActUserRegForm.signInProgress to 0.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;
import android.util.Log;

class ResolutionCancelListener implements DialogInterface.OnCancelListener {
    final ActUserRegForm form;

    ResolutionCancelListener(ActUserRegForm form) {
        super();
        this.form = form;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        Log.e("android-plus-quickstart", "Google Play services resolution cancelled");
        form.signInProgress = 0;
    }
}
