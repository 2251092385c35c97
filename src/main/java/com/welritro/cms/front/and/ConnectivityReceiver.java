/*
 * Broadcast receiver created with the ActAptifun it serves; onReceive checks whether the intent
 * has a "connected" extra and changes no state.
 */
package com.welritro.cms.front.and;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver {


	final ActAptifun activity;

	public ConnectivityReceiver(ActAptifun activity) {
		this.activity = activity;
	}



	public void onReceive(Context context, Intent intent) {

		intent.hasExtra("connected");
	}
}
