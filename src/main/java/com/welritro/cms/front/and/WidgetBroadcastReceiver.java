package com.welritro.cms.front.and;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WidgetBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Widget id of the last clicked widget.
	 */
	public static String lastWidgetId = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Update requests are answered only by broadcasting a request for fresh data.
		if (intent.getAction().equals("com.welritro.cms.front.and.intent.action.UPDATE_WIDGET")) {

			// ask for fresh widget data
			intent = new Intent("com.welritro.cms.front.and.intent.action.GET_DATA_AND_UPDATE_WIDGET_EA");
			context.sendBroadcast(intent);

		}

		// a widget was clicked: open the splash screen with its id
		else if (intent.getAction().equals("com.welritro.cms.front.and.intent.action.CLICK_WIDGET") && intent.hasExtra("widid")) {

			String widgetId = intent.getStringExtra("widid");
			Intent mainActivity = new Intent(context, ActGameSplash.class);
			lastWidgetId = widgetId;

			mainActivity.putExtra("CONTENT_WIDGET", widgetId);
			// Needed because the activity is started from a receiver's context rather than an
			// activity.
			mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mainActivity);

		}
	}

}
