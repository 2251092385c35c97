/*
 * Opens a content popup for the banner page that was clicked, using the adapter's context and the
 * clicked view.
 */
package com.welritro.cms.front.and;

import android.view.View;

import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.model.ContentItem;

class BannerClickListener implements View.OnClickListener {
	final BannerPagerAdapter adapter;

	BannerClickListener(BannerPagerAdapter banneradapter) {
		this.adapter = banneradapter;
	}

	public void onClick(View v) {
		try {
			// The tag is the ContentItem set in BannerPagerAdapter.instantiateItem; any exception
			// from the cast or the popup is swallowed, so the click then has no effect.
			ContentManager.showContentPopup((ContentItem) v.getTag(), adapter.context, v);
		} catch (Exception ex) {
			return;
		}
	}
}
