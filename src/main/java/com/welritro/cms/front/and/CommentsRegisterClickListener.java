/*
 * Dialog button listener that calls the comments activity's proClickin with a null view.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class CommentsRegisterClickListener implements DialogInterface.OnClickListener {
	
	final ActComments comments;
	
	CommentsRegisterClickListener(ActComments org){
		comments = org;
	}
	

	@Override
	public void onClick(DialogInterface dialog, int which) {
		comments.proClickin(null);
	}

}
