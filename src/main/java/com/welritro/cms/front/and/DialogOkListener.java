package com.welritro.cms.front.and;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
	final ActAptifun activity;

	DialogOkListener(ActAptifun activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface,
			int paramInt) {

		// The activity's state is reset before the activity is finished.
		activity.resetState();
		activity.finish();

	}
}
