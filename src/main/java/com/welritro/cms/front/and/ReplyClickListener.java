/*
 * Opens the reply dialog for a comment, passing the position just below the comment's row; e.g.
 * row 2 passes 3.
 */
package com.welritro.cms.front.and;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
	
	final CommentsAdapter adapter;
	private final int position;
	
	ReplyClickListener(CommentsAdapter org, int pos){
		adapter = org;
		position = pos;
	}
	

	@Override
	public void onClick(View v) {				
    	adapter.comments.showReplyDialog(position + 1);
	}

}
