/*
 * Obtains a Google Cloud Messaging registration ID for the device and reuses one saved in shared
 * preferences when it was stored by the same app version. register must run first. It checks Play
 * services, loads the saved ID into AppSession and, only if none is usable, starts a RegisterTask.
 * That task registers in the background and then calls storeRegistrationId with the result. The ID
 * and the app version are kept together in the VENVDATA preferences.
 */
package com.welritro.cms.front.and;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.welritro.cms.front.and.core.AppSession;

public class GcmRegistrar {

	public static String SENDER_ID = "YOUR_GCM_SENDER_ID";
	private static GcmRegistrar instance;
	Context context;
	com.google.android.gms.gcm.GoogleCloudMessaging gcm;

	/**
	 * Creates one shared instance on first use; the context from that first call is kept for every
	 * later call.
	 */
	public static GcmRegistrar getInstance(Context context) {
		if (instance == null) {
			instance = new GcmRegistrar(context);
		}
		return instance;
	}

	private GcmRegistrar(Context context) {
		this.context = context;
	}
	
	public void register() {
		if (isPlayServicesAvailable()) {
			gcm = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(context);
			AppSession.gcmRegistrationId = getStoredRegistrationId(context);
			if (AppSession.gcmRegistrationId.length() == 0) {
				startRegistration();
			}
		}
	}

	private boolean isPlayServicesAvailable() {
		int errorCode = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		// 0 is ConnectionResult.SUCCESS, so any other status skips registration entirely.
		return (errorCode == 0);
	}

	private String getStoredRegistrationId(Context context) {
		final SharedPreferences prefs = getGcmPreferences(context);
		String registrationId = prefs.getString("registration_id", "");
		if (registrationId.isEmpty()) {
			return "";
		}
		// A registration ID stored by another app version is treated as missing.
		int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			return "";
		}
		return registrationId;
	}

	void storeRegistrationId(String registrationId) {
		SharedPreferences.Editor editor = getGcmPreferences(context).edit();
		editor.putString("registration_id", registrationId);
		editor.putInt("appVersion", getAppVersion(context));
		// commit writes synchronously, which is acceptable because RegisterTask calls this from
		// its worker thread.
		editor.commit();
	}

	private void startRegistration() {
		RegisterTask registrationTask = new RegisterTask(this);
		// GCM registration blocks on network I/O, so AsyncTask moves it to a worker thread.
		registrationTask.execute(null, null, null);		
	}

	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// The app always finds its own package, so the checked exception is wrapped rather
			// than passed on to callers.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	private SharedPreferences getGcmPreferences(Context context) {
		return context.getSharedPreferences("VENVDATA", Context.MODE_PRIVATE);
	}

}
