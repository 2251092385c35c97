/*
 * Dialog click listener that dismisses its dialog, whichever button id is reported.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class AptifunInnerDismissListener implements DialogInterface.OnClickListener {

    final ActAptifunInner activity;

    AptifunInnerDismissListener(ActAptifunInner act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

}
