/*
 * Dialog button listener for ActAptifun that only dismisses its own dialog; the stored owner is
 * never read here.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class AptifunDismissListener implements DialogInterface.OnClickListener {
    final ActAptifun owner;

    AptifunDismissListener(ActAptifun aptifun) {
        this.owner = aptifun;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
