package com.welritro.cms.front.and.core;

import android.location.Location;

/**
 * Stores the best last known location as "latitude,longitude", sent as the request parameter loc.
 */
class LocationResolver extends Thread {

	final ContentManager host;

	LocationResolver(ContentManager host) {
		this.host = host;
	}

	@Override
	public void run() {
		try {
			Location l = host.getLastLocation();
			if (l != null) {
				host.location = l.getLatitude() + "," + l.getLongitude();
			}
		} catch (Exception ex) {
			Logger.getInstance().logError(ContentManager.logTag, ex);
		}
	}
}
