/*
 * OK button of the registration-failed dialog; pressing it closes the registration form through
 * the handler.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class RegisterFailedListener implements DialogInterface.OnClickListener {

	final RegisterHandler handler;

	RegisterFailedListener(RegisterHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		handler.finishForm();
	}

}
