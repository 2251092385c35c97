/*
 * Dialog button listener whose only effect is to cancel the dialog it belongs to.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class CommentDialogCancelListener implements DialogInterface.OnClickListener {
	
	final ActComments comments;
	
	CommentDialogCancelListener(ActComments org){
		comments = org;
	}
	

	@Override
	public void onClick(DialogInterface dialog, int id) {
		 dialog.cancel();        
	}

}
