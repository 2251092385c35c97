/*
 * Click listener bound to a WebActivity whose onClick takes no action, so a view using it takes
 * clicks without effect.
 */
package com.welritro.cms.front.and;

import android.view.View;

class WebButtonsClickListener implements View.OnClickListener  {
	final WebActivity activity;

	WebButtonsClickListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// no action on clicks.
	}
}
