package com.welritro.cms.front.and;

import android.content.DialogInterface;

/**
 * Dialog button listener that only dismisses the dialog.
 */
class DialogDismissListener2 implements DialogInterface.OnClickListener {
	final ActAptifun activity;

	DialogDismissListener2(ActAptifun activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		paramDialogInterface.dismiss();
	}
}
