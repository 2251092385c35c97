/*
 * Dialog button listener for the comments screen; pressing it just cancels the dialog.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class CommentNoopCancelListener implements DialogInterface.OnClickListener {
	
	final ActComments comments;
	
	CommentNoopCancelListener(ActComments org){
		comments = org;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();			
	}

}
