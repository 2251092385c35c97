/*
 * Ok-button listener for the message dialog: it dismisses the dialog and does not finish the
 * activity.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

/**
 * Message dialog on close listener
 */
class MessageDialogListener implements DialogInterface.OnClickListener {

    final AptifunHandler owner;

    MessageDialogListener(AptifunHandler handler) {
        owner = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

}
