/*
 * Turns registration outcome messages into UI on the form. what 1 shows a no-network dialog; 2
 * dismisses the progress dialog, thanks the user and completes registration; 3 shows a failure
 * dialog. Both dialogs can only be left through OK, which finishes the form.
 */
package com.welritro.cms.front.and;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welritro.cms.front.and.core.AppConfig;

import java.lang.ref.WeakReference;

class RegisterHandler extends Handler {

	/**
	 * Weak, so queued messages do not keep a finished form alive; every use checks for null first.
	 */
	private final WeakReference<ActUserRegForm> activityRef;

	RegisterHandler(ActUserRegForm activity) {
		activityRef = new WeakReference<ActUserRegForm>(activity);
	}

	final void finishForm() {
		ActUserRegForm activity = activityRef.get();
		if (activity == null) return;
		activity.finish();
	}

	@Override
	public void handleMessage(Message msg) {
		ActUserRegForm activity = activityRef.get();
		if (activity == null) return;

		String message;
		AlertDialog.Builder builder;

		// Other message codes are ignored.
		switch (msg.what) {
		case 1:
			builder = new AlertDialog.Builder(activity);
			builder.setTitle(AppConfig.appTitle);
			message = "No network available , please try again later.";
			builder.setMessage(message).setCancelable(false).setPositiveButton("Ok", new NoNetworkListener(this));
			builder.show();
			break;

		case 2:
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}

			Toast.makeText(activity.getBaseContext(), "Thanks for Registering!", Toast.LENGTH_SHORT).show();
			// Runs after the toast is queued and the progress dialog is gone.
			activity.onRegistrationComplete();

			break;
		case 3:
			builder = new AlertDialog.Builder(activity);
			builder.setTitle(AppConfig.appTitle);
			message = "Unable to Register, please try later.";
			builder.setMessage(message).setCancelable(false).setPositiveButton("Ok", new RegisterFailedListener(this));
			builder.show();
			break;
		}
	}
}
