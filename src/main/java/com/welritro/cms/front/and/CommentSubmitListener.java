/*
 * Handles the submit button of the new-comment dialog. A blank entry reopens the dialog with a
 * toast. Otherwise the comment is shown in the list at once, sent to the server through the
 * content manager, and the input field is cleared.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.welritro.cms.front.and.core.AppSession;
import com.welritro.cms.front.and.model.CommentItem;
import com.welritro.cms.front.and.model.EmptyItem;

class CommentSubmitListener implements DialogInterface.OnClickListener {
	
	final ActComments comments;
	private final EditText input;
	
	CommentSubmitListener(ActComments org, EditText in){
		comments = org;
		input = in;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		
    	String commentTxt = input.getText().toString();
    	// Text made only of whitespace counts as empty; the dialog is closed and shown again so
    	// the user can retry.
    	if (commentTxt.trim().length() == 0) {
    		dialog.cancel();
    		Toast.makeText(comments, "You forgot to fill in the comment.", Toast.LENGTH_LONG).show();
    		comments.showCommentDialog();
            
            return;
        }
    	CommentItem comment = new CommentItem();
		// Same field reuse as replies: the name goes in description, the avatar source in
		// thumbUrl, the text in shortDescription.
		comment.description = AppSession.userName;
		comment.thumbUrl = AppSession.userImageUrl;
		comment.shortDescription = commentTxt;
		// If the first row is the EmptyItem placeholder, the whole list is cleared before adding,
		// so the "Be The First" row goes away; otherwise the comment is appended at the end.
		if (comments.adapter.items.size() > 0 && comments.adapter.items.get(0) instanceof EmptyItem){
			comments.adapter.items.clear();
			comments.adapter.items.add(0, comment);
			comments.adapter.notifyDataSetChanged();
			
		}
		else{
			comments.adapter.items.add(comment);
			comments.adapter.notifyDataSetChanged();
		}
		
		comments.contentManager.postComment(comments, commentTxt);
		comments.commentInput.setText(null);
		Toast.makeText(comments.getApplicationContext(),"Thanks For Commenting",Toast.LENGTH_LONG).show();
    	dialog.cancel();
	}

}
