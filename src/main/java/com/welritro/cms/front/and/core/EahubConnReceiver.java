package com.welritro.cms.front.and.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes on the system's connectivity changes as ACTION_NETWORK_CHANGED, with "connected" telling
 * whether a network is now available.
 */
public class EahubConnReceiver extends BroadcastReceiver {

	public static final String ACTION_NETWORK_CHANGED = "com.welritro.cms.front.and.NETWORK_CHANGED";

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent changed = new Intent(ACTION_NETWORK_CHANGED);
		changed.putExtra("connected", CmsUtils.isNetworkAvailable(context));
		context.sendBroadcast(changed);
	}
}
