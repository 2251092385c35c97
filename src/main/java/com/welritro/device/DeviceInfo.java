/*
 * Reads device facts: total memory through ActivityManager, and display size and density from
 * DisplayMetrics, each returned as a simple value.
 */
package com.welritro.device;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceInfo {

	/**
	 * Total memory in megabytes.
	 */
	public static long memory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// Integer division rounds down: 3,221,225,472 bytes gives 3072.
		return info.totalMem / (1024 * 1024);
	}

	public static String resolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public static String density(Context context) {
		return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
	}
}
