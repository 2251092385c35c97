/*
 * Process-wide singleton that forwards debug and error messages to a LogSink. It starts with the
 * discarding sink, and setDebugMode(true) switches it to Logcat output.
 */
package com.welritro.cms.front.and.core;

public class Logger {

	private static Logger instance = null;

	private LogSink sink = null;
	String tag = null;



	private Logger() {
		tag =  "CMSFRONT";
	}

	/**
	 * Synchronized lazy creation yields a single instance even on concurrent first calls.
	 */
	public static synchronized Logger getInstance() {
		if (Logger.instance != null)
			return Logger.instance;
		else {
			Logger.instance = new Logger();
			instance.setDebugMode(false);
			return Logger.instance;
		}
	}

	public synchronized void setDebugMode(boolean debugMode) {

		if (debugMode) {
			this.sink = new LogcatSink(this);
		} else {
			this.sink = new NullLogSink(this);
		}

	}

	public synchronized void logDebug(String tag, String message) {
		this.sink.debug(tag, message);
	}

	/**
	 * Only the exception's message is logged, so a null message is dropped by both sinks; a null
	 * ex throws NullPointerException.
	 */
	public synchronized void logError(String tag, Exception ex) {
		this.sink.error(tag, ex.getMessage());
	}

}
