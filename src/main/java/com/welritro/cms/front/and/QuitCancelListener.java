/*
 * Button handler that cancels its dialog, so ActAptifun stays open and any cancel listener on the
 * dialog runs.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class QuitCancelListener implements DialogInterface.OnClickListener {
    final ActAptifun owner;

    QuitCancelListener(ActAptifun activity) {
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
