/*
 * Sink that discards every message; Logger uses it whenever debug mode is off, which is the
 * default.
 */
package com.welritro.cms.front.and.core;

class NullLogSink implements LogSink {
	final Logger owner;

	NullLogSink(Logger owner) {
		this.owner = owner;
	}

	@Override
	public void debug(String tag, String message) {

	}

	@Override
	public void error(String tag, String message) {

	}

}
