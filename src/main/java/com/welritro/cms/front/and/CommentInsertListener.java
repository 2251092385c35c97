package com.welritro.cms.front.and;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.welritro.cms.front.and.core.AppSession;
import com.welritro.cms.front.and.model.CommentItem;
import com.welritro.cms.front.and.model.ContentItem;

class CommentInsertListener implements DialogInterface.OnClickListener {
	
	final ActComments comments;
	private final int position;
	private final EditText input;
	
	CommentInsertListener(ActComments org, EditText in, int pos){
		comments = org;
		position = pos;
		input = in;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {

		String commentTxt = input.getText().toString();
    	// Blank or whitespace-only text shows a toast and reopens the reply dialog at the same
    	// position.
    	if (commentTxt.trim().length() == 0) {
    		dialog.cancel();
    		Toast.makeText(comments, "You forgot to fill in the comment.", Toast.LENGTH_LONG).show();
    		comments.showReplyDialog(position);
            
            return;
        }
    	//Add this in a lower position as a child of another comment
		ContentItem reply = new CommentItem();
		// The expanded flag makes the adapter indent this row as a reply.
		reply.expanded = true;
		// The fields are reused: description holds the user name, thumbUrl is what the adapter
		// loads as the avatar, and shortDescription holds the comment text.
		reply.description = AppSession.userName;
		reply.thumbUrl = AppSession.userImageUrl;
		reply.shortDescription = commentTxt;
		comments.adapter.items.add(position, reply);		
		comments.adapter.notifyDataSetChanged();
		
    	dialog.cancel();
	}

}
