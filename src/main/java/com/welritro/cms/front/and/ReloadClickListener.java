/*
 * Click listener that reloads the page currently shown in the WebActivity's web view.
 */
package com.welritro.cms.front.and;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final WebActivity activity;

	ReloadClickListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// reload current page
		activity.webView.reload();
	}
}
