/*
 * Dialog button handler on ActUserRegForm that only dismisses its dialog. Unlike cancel, dismiss
 * does not fire the dialog's cancel listener.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class RegFormDismissListener implements DialogInterface.OnClickListener {
    final ActUserRegForm form;

    RegFormDismissListener(ActUserRegForm form) {
        super();
        this.form = form;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
