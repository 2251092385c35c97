/*
 * Dialog button handler that ignores which dialog and button fired and always calls
 * MediaHandler.finishHost.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

/**
 * Ok button that finishes the handler's activity.
 */
class MediaErrorDismissListener implements DialogInterface.OnClickListener {
	final MediaHandler handler;
	MediaErrorDismissListener(MediaHandler handler) {
		this.handler = handler;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
        handler.finishHost();
	}
}
