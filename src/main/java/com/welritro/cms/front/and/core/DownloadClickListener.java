/*
 * Handles taps on a row's action button. It reads the ContentItem from the view's tag and acts in
 * the same order that bindItemView uses for the label.
 */
package com.welritro.cms.front.and.core;

import android.view.View;

import com.welritro.cms.front.and.EAApplication;
import com.welritro.cms.front.and.model.ContentItem;

class DownloadClickListener implements View.OnClickListener {
	@Override
	public void onClick(View view) {
		// The tag must be a ContentItem. The checks use the application context, not the view's
		// context.
		ContentItem item = (ContentItem) view.getTag();
		//Check for downloaded Apk
		boolean isDownloaded = false;
		try {
			isDownloaded = FileDownloader.isDownloaded(item.expiry, EAApplication.appContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//Check for installed Apk
		boolean isInstalled= false;
		try {
			isInstalled = ContentManager.isPackageInstalled(item.label, EAApplication.appContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A downloaded item is passed to launchOrInstallApp with 2, and an installed one with 1.
		// Free and paid items both go to openContent.
		if (isDownloaded){
			ContentManager.launchOrInstallApp(item.label, EAApplication.appContext, 2, item.expiry);
		}else if (isInstalled){
			ContentManager.launchOrInstallApp(item.label, EAApplication.appContext, 1, item.expiry);
		}else if (!item.active) {
			ContentManager.openContent(item, EAApplication.appContext);
		}else {
			ContentManager.openContent(item, EAApplication.appContext);
		}
	}
}
