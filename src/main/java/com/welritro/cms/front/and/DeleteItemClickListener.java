/*
 * Delete button handler for a wishlist row: removes the entry at the position stored in the
 * button's tag.
 */
package com.welritro.cms.front.and;

import android.view.View;

class DeleteItemClickListener implements android.view.View.OnClickListener {

	final WishlistAdapter owner;

	DeleteItemClickListener(WishlistAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View view) {
		owner.removeItem(((Integer) view.getTag()).intValue());
	}
}
