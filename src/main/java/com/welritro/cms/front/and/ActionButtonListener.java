/*
 * Turns a tap on the media item's action button into one step chosen from the activity's
 * pendingAction, its isInstalled flag and the network state.
 */
package com.welritro.cms.front.and;

import android.view.View;

import com.welritro.cms.front.and.core.CmsUtils;

class ActionButtonListener implements View.OnClickListener {
	final ActMediaItem activity;
	ActionButtonListener(ActMediaItem act) {
		activity = act;
	}
	@Override
	public void onClick(View v) {
		final boolean canProvideService = CmsUtils.isNetworkAvailable(activity.getApplicationContext());
		// Only on-sale items whose website value is not "1" react; every other tap is ignored.
		if(activity.isOnSale && !activity.item.website.equals("1")){
			if(activity.pendingAction.equals("UPDATE")){
		    	if(canProvideService){
					activity.startDownload();
		    	}else{
		    		activity.showError("No Network Detected");
		    	}
			}else{
				if(activity.pendingAction.equals("OPEN")){
					activity.openApp();
				}else if(activity.pendingAction.equals("REINS")){
					activity.installDownload();
				}else{
					// For any other pending action, an installed item installs from its existing
					// download; otherwise a fresh download is prepared and started, which needs a
					// network.
					if(activity.isInstalled){
						activity.installDownload();
					}else{
						if(canProvideService){
							activity.prepareDownload();
							activity.startDownload();
						}else{
				    		activity.showError("No Network Detected");
				    	}
					}
				}
			}
		}
	}
}
