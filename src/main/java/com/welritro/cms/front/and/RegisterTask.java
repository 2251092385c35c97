/*
 * Performs GCM registration off the UI thread for a GcmRegistrar. It then saves the new ID,
 * publishes it in AppSession and reports it to ContentManager. The resulting status message goes
 * to onRegistrationDone, which does nothing here and can be overridden.
 */
package com.welritro.cms.front.and;

import android.os.AsyncTask;

import com.welritro.cms.front.and.core.AppSession;
import com.welritro.cms.front.and.core.ContentManager;

import java.io.IOException;

class RegisterTask extends
		AsyncTask<Void, Void, String> {

	final GcmRegistrar owner;

	RegisterTask(GcmRegistrar registrar) {
		owner = registrar;
	}

	@Override
	protected String doInBackground(
			Void... nullVals) {
		return doRegistration(nullVals);
	}

	protected String doRegistration(Void... nullVals) {
		String msg = "";
		try {
			// register normally sets gcm before starting this task, but it is created here if
			// still missing.
			if (owner.gcm == null) {
				owner.gcm = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(owner.context);
			}
			AppSession.gcmRegistrationId = owner.gcm.register(GcmRegistrar.SENDER_ID);                    	
			owner.storeRegistrationId(AppSession.gcmRegistrationId);
			msg = "Device registered, registration ID=" + AppSession.gcmRegistrationId;

			ContentManager app = ContentManager.getInstance(owner.context);
			app.registerGcmId(AppSession.gcmRegistrationId);

		} catch (IOException ex) {
			// On failure nothing is stored or reported, so the saved ID stays empty and the next
			// register call tries again.
			msg = "Error :" + ex.getMessage();
		}
		return msg;
	}

	@Override
	protected void onPostExecute(String result) {
		onRegistrationDone(result);
	}

	protected void onRegistrationDone(String result) {
	}
}
