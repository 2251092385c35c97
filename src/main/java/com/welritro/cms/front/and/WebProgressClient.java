/*
 * Shows a web page's loading progress in the title and progress bar of the Activity hosting the
 * WebView.
 */
package com.welritro.cms.front.and;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {
	final WebActivity activity;

	WebProgressClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// The WebView must have been created with an Activity context, or this cast throws.
		final Activity context = (Activity) view.getContext();
		context.setTitle("Loading...");
		// WebView reports 0 to 100 while Activity progress runs 0 to 10000, so 45 becomes 4500.
		context.setProgress(newProgress * 100);

		if (newProgress == 100) {
			context.setTitle(view.getUrl());
		}
	}
}
