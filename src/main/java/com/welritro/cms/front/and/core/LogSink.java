/*
 * Logging target that Logger switches between: one implementation writes to Logcat, the other
 * discards messages.
 */
package com.welritro.cms.front.and.core;

interface LogSink {

	public abstract void error(String tag, String message);

	public abstract void debug(String tag, String message);

}
