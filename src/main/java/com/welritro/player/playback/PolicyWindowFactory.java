/*
 * Loads the internal PolicyManager class once in a static initializer and calls its static
 * makeNewWindow(Context) by reflection to create a Window. A lookup or invoke failure becomes a
 * RuntimeException, and a missing class makes class initialization fail with
 * ExceptionInInitializerError on first use.
 */
package com.welritro.player.playback;

import android.content.Context;
import android.view.Window;

import java.lang.reflect.Method;

/**
 * Creates windows through the hidden PolicyManager by reflection.
 */
public class PolicyWindowFactory {
	private static final Class policyManagerClass;

	static {
		try {
			policyManagerClass = Class.forName("com.android.internal.policy.PolicyManager");
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("com.android.internal.policy.PolicyManager could not be loaded", e);
		}
	}

	public static Window createWindow(Context context) {
		try {
			Method method = policyManagerClass.getMethod("makeNewWindow", new Class[] { Context.class });
			return (Window) method.invoke(null, new Object[] { context });
		} catch (Exception e) {
			throw new RuntimeException("com.android.internal.policy.PolicyManager.makeNewWindow could not be invoked", e);
		}
	}
}
