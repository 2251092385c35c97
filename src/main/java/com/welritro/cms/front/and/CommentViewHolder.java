/*
 * Holds the title and reply views of one comment row; CommentsAdapter stores it as that row's tag.
 */
package com.welritro.cms.front.and;

import android.widget.TextView;

public class CommentViewHolder{
    private TextView title;
    private TextView reply;
    
    
    public CommentViewHolder() {
	}
public CommentViewHolder(TextView title,TextView reply){
    	
    	this.reply = reply;
    	this.title = title;
    }
}
