/*
 * Click listener that moves the WebActivity's web view one page back in its history, doing nothing
 * when there is no earlier page.
 */
package com.welritro.cms.front.and;

import android.view.View;

class BackClickListener implements View.OnClickListener  {
	final WebActivity activity;

	BackClickListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// goto previous page in history
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		}
	}
}
