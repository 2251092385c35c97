// Stand-in for Google Play services availability (not served here): the GCM stand-in is always available.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return 0;
	}
}
