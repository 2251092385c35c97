package com.welritro.cms.front.and;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.welritro.cms.front.and.core.AppConfig;

/**
 * Receives pushed messages and hands them to the service named by AppConfig.intentServiceClass.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.setComponent(new ComponentName(context.getPackageName(), AppConfig.intentServiceClass));
		startWakefulService(context, intent);
	}
}
