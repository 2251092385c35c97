package com.welritro.cms.front.and;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Messages of the category screen: 3 and 5 show the loaded items, 4 shows an error, 6 ends the
 * paging, 7 loads the next page.
 */
class InnerHandler extends Handler {

	private final WeakReference<ActAptifunInner> activityRef;
	private boolean loading = false;

	InnerHandler(ActAptifunInner activity) {
		activityRef = new WeakReference<ActAptifunInner>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ActAptifunInner activity = activityRef.get();
		if (activity == null || activity.pagerAdapter == null) {
			return;
		}
		InnerTabFragment fragment = (InnerTabFragment) activity.pagerAdapter.getItem(0);

		switch (msg.what) {
			case 3:
			case 5:
			case 6:
				loading = false;
				fragment.loadItems();
				break;

			case 4:
				loading = false;
				fragment.adapter.setFooterVisible(false, true);
				activity.showAlert(msg.obj.toString());
				break;

			case 7:
				// Nothing more is asked for once the last request found no new items.
				if (!loading && activity.contentManager.enabled && activity.item.pageIndex != 0) {
					loading = true;
					fragment.adapter.setFooterVisible(true, true);
					activity.contentManager.startInnerLoad(activity);
				}
				break;
		}
	}
}
