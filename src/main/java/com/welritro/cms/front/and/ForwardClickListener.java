/*
 * Click listener that moves the WebActivity's web view one page forward in its history, doing
 * nothing when there is no later page.
 */
package com.welritro.cms.front.and;

import android.view.View;

class ForwardClickListener implements View.OnClickListener  {
	final WebActivity activity;

	ForwardClickListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// goto next page in history
		if (activity.webView.canGoForward()) {
			activity.webView.goForward();
		}
	}
}
