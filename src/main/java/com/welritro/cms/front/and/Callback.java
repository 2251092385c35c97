/*
 * Declares onFinished, a no-argument hook for code to call once work completes.
 */
package com.welritro.cms.front.and;

public interface Callback {
	public void onFinished();
}
