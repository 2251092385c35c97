/*
 * Dialog button handler for ActUserProfile. It cancels its dialog, which also fires the dialog's
 * cancel listener if one is set.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class UserProfileCancelListener implements DialogInterface.OnClickListener {
    final ActUserProfile profile;

    UserProfileCancelListener(ActUserProfile profile) {
        this.profile = profile;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
    }
}
