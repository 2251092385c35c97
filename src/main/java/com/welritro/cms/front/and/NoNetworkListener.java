/*
 * OK button of the no-network dialog; pressing it closes the registration form through the
 * handler.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class NoNetworkListener implements DialogInterface.OnClickListener {

	final RegisterHandler handler;

	NoNetworkListener(RegisterHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		handler.finishForm();
	}

}
