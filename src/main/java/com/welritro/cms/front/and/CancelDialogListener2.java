package com.welritro.cms.front.and;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final ActAptifun owner;

    CancelDialogListener2(ActAptifun a) {
        owner = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
