package com.welritro.cms.front.and;

import android.content.DialogInterface;
import android.content.Intent;

import com.welritro.cms.front.and.core.AppSession;
import com.welritro.cms.front.and.core.FileDownloader;

class UpgradeConfirmListener implements DialogInterface.OnClickListener {
	final ActAptifun activity;

	UpgradeConfirmListener(ActAptifun activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The upgrade flag is cleared first, so it reads false while the download runs.
		AppSession.upgradeAvailable = false;

		Intent dlIntent = new Intent(activity, FileDownloader.class);
		// The local file path is taken from the upgrade item's expiry field.
		dlIntent.putExtra("FILE_PATH", AppSession.upgradeItem.expiry);
		dlIntent.putExtra("REMOTE_PATH", AppSession.upgradeUrl);
		dlIntent.putExtra("CONTENT_WIDGET", AppSession.upgradeItem);

		activity.startService(dlIntent);

		dialog.dismiss();
	}
}
