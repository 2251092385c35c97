/*
 * Dialog button listener for the comments screen that only dismisses its dialog.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class CommentsRegisterDismissListener implements DialogInterface.OnClickListener {
	
	final ActComments comments;
	
	CommentsRegisterDismissListener(ActComments org){
		comments = org;
	}
	

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();	
	}

}
