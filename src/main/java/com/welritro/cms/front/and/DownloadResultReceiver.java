/*
 * Receives the outcome of a file download and, when it succeeded, opens the downloaded file with
 * an intent that CmsUtils.createOpenIntent builds from its path and content type.
 */
package com.welritro.cms.front.and;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welritro.cms.front.and.core.CmsUtils;

public class DownloadResultReceiver extends BroadcastReceiver {

	final ActAptifun activity;

	public DownloadResultReceiver(ActAptifun activity) {
		this.activity = activity;
	}


	@Override
	public void onReceive(Context context, Intent broadcast) {
		// Broadcasts lacking either the RESULT or the FILE_PATH extra are ignored, and so are
		// failed downloads.
		if (broadcast.hasExtra("RESULT") &&
				broadcast.hasExtra("FILE_PATH"))
		{

			boolean result = broadcast.getBooleanExtra("RESULT", false);
			String filePath = broadcast.getStringExtra("FILE_PATH");
			String contentType = broadcast.getStringExtra("CONTENT_TYPE");
			contentType = contentType.trim();

			if (result)
			{
				try
				{

					Intent intent = CmsUtils.createOpenIntent(filePath, contentType);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);					
					activity.startActivity(intent);
				}
				catch (Exception ex)
				{
					// A failure to build or start the open intent is printed and dropped, so
					// nothing is opened.
					ex.printStackTrace();
				}

			}

		}

	}
}
