/*
 * Opens the content item at the position saved in the clicked row's ViewHolder tag, with the
 * adapter's activity as context.
 */
package com.welritro.cms.front.and;

import android.view.View;

import com.welritro.cms.front.and.core.ContentManager;

class ItemRowClickListener implements View.OnClickListener {
	final MixedItemListAdapter adapter;

	ItemRowClickListener(MixedItemListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		try {
			ViewHolder holder = (ViewHolder)(view).getTag();
			if (adapter.activity != null && adapter.items != null && adapter.items.size()>0) {
				ContentManager.openContent(adapter.items.get(holder.position), adapter.activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
