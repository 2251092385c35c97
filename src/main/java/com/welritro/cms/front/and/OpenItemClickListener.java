/*
 * Open button handler for a wishlist row: looks up the item at the tagged position through the
 * wishlist activity's adapter and opens it with that activity.
 */
package com.welritro.cms.front.and;

import android.view.View;

import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.model.ContentItem;

class OpenItemClickListener implements android.view.View.OnClickListener {

	final WishlistAdapter owner;

	OpenItemClickListener(WishlistAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View view) {
		ContentItem contentitem = owner.wishlist.wishlistAdapter.getItemAt(((Integer) view.getTag()).intValue());
		ContentManager.openContent(contentitem, owner.wishlist);
	}
}
