package com.welritro.cms.front.and;

import android.view.View;

import com.welritro.cms.front.and.core.ContentManager;

class ItemClickListener2 implements View.OnClickListener {
	final MixedItemListAdapter adapter;

	ItemClickListener2(MixedItemListAdapter a) {
		adapter = a;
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
