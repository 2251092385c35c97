/*
 * Writes debug and error messages to Android Logcat under the owning Logger's tag, ignoring the
 * tag argument.
 */
package com.welritro.cms.front.and.core;

import android.util.Log;

class LogcatSink implements LogSink {
	final Logger owner;

	LogcatSink(Logger owner) {
		this.owner = owner;
	}

	@Override
	public void debug(String tag, String message) {
		try {
		// Null or empty messages are skipped, and any exception from logging is swallowed.
		if (message != null && !"".equals(message)) {
			Log.d(owner.tag, message);
		}
		} catch (Exception e)
		{
			
		}

	}

	@Override
	public void error(String tag, String message) {
		try {
			if (message != null && !"".equals(message)) {
				Log.e(owner.tag, message);
			}
			} catch (Exception e)
			{
				
			}

	}

}
