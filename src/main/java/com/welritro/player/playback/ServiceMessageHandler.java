/*
 * Runs on the service's background looper, unpacking each queued start intent and passing its
 * action and action_frag flag, false when absent, to handleAction. Exceptions are printed, so the
 * looper goes on to later intents.
 */
package com.welritro.player.playback;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ServiceMessageHandler extends Handler {
	final MediaPlaybackService service;

	public ServiceMessageHandler(MediaPlaybackService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			Intent intent = (Intent) msg.obj;
			boolean isActionFrag = intent.getBooleanExtra("action_frag", false);
			service.handleAction(intent.getAction(), isActionFrag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
