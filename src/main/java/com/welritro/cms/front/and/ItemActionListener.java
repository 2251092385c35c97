/*
 * Handles clicks on list-row controls by reading a "position:action" tag from the clicked view.
 * For that item of a MixedItemListAdapter it either opens the content or launches or installs an
 * app.
 */
package com.welritro.cms.front.and;

import android.view.View;

import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.model.ContentItem;

class ItemActionListener implements View.OnClickListener {
	final MixedItemListAdapter adapter;

	ItemActionListener(MixedItemListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		String tag = (String)(view).getTag();
		int position = 0;
		int gearAction = 3;
		// tag format is "position:action"
		if((tag!=null) && (tag.length()>1)) {
			String[] pairs = tag.split(":");
			position = Integer.parseInt(pairs[0]);
			// Example: tag "4:1" selects items.get(4) and calls launchOrInstallApp with action 1;
			// a null or one-character tag keeps position 0 and action 3, opening the first item.
			gearAction = Integer.parseInt(pairs[1]);
		}

		if (adapter.activity != null && adapter.items != null && adapter.items.size()>0) {
			ContentItem item = adapter.items.get(position);

			if(gearAction == 3) {
				ContentManager.openContent(item, adapter.activity);
			} else {
				ContentManager.launchOrInstallApp(item.label, adapter.activity, gearAction, item.expiry);
			}
		}
	}
}
