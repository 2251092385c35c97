/*
 * Dialog button listener whose only action is dismissing the dialog that was clicked.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class UpgradeCancelListener implements DialogInterface.OnClickListener {
	final ActAptifun activity;

	UpgradeCancelListener(ActAptifun activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int paramInt) {
		dialog.dismiss();
	}
}
