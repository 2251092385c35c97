package com.velteno.libterms.settings;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

// Class containing package and SDK versioning information 

public final class TermsInfo {

	/*
	* get the terms package version and the terms API version
	* and return these to the calling app
	*/

	private static String getTermsVersion() {
		return "terms-2.10-498";
	}

	private static String getApiVersion() {
		return "TermsAPI-1.3";
	}

	public static String getUserAgent() {
		// Both versions are lowercased and joined by a comma, giving
		// "terms-2.10-498,termsapi-1.3". Locale.ENGLISH keeps the case mapping the same whatever
		// the device locale.
		return getTermsVersion().toLowerCase(Locale.ENGLISH) + ',' + getApiVersion().toLowerCase(Locale.ENGLISH);
	}

	public static final Integer defaultAgeRequired = 13;
	private static final int refreshMinutes = 10;
	/**
	 * Ten minutes converts to 600 seconds.
	 */
	public static final Integer refreshIntervalSeconds = (int)TimeUnit.MINUTES.toSeconds(refreshMinutes);
}
