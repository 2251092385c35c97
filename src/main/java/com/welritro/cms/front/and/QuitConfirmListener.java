/*
 * Dialog button listener that resets the ActAptifun's state and then finishes it, in that order,
 * closing the screen.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class QuitConfirmListener implements DialogInterface.OnClickListener {
	final ActAptifun activity;

	QuitConfirmListener(ActAptifun activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		activity.resetState();
		activity.finish();

	}
}
