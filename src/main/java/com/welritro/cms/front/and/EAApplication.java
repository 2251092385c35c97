/*
 * Saves the application context in a static field once the application is created.
 */
package com.welritro.cms.front.and;

import android.app.Application;
import android.content.Context;

public class EAApplication extends Application {

	public static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}
}
