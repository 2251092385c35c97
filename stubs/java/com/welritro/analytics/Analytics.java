// Stand-in for the outside analytics service: it keeps the events it is given and sends nothing.
package com.welritro.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Analytics {

	private static final Analytics instance = new Analytics();

	public final List<String> events = new ArrayList<String>();
	public final List<Map<String, String>> parameters = new ArrayList<Map<String, String>>();
	public String buildId;
	public int flushed;

	public static Analytics getInstance() {
		return instance;
	}

	public synchronized void init(Context context, String buildId) {
		this.buildId = buildId;
	}

	public synchronized void logEvent(String name, HashMap<String, String> values, int count) {
		events.add(name);
		parameters.add(new HashMap<String, String>(values));
	}

	public synchronized void flush() {
		flushed += events.size();
	}
}
