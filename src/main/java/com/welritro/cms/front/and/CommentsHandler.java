/*
 * Handler for the comments screen that holds ActComments only weakly, so a message arriving after
 * the activity is gone is dropped. Code 5 takes the fetched page from the content manager, code 6
 * ends loading with no data, and code 4 finishes the screen or shows an error dialog. When loading
 * ends and the list is still empty, an EmptyItem placeholder is added so the user sees a prompt
 * instead of a blank list.
 */
package com.welritro.cms.front.and;

import android.app.AlertDialog;
import android.os.Message;

import com.welritro.cms.front.and.core.AppConfig;
import com.welritro.cms.front.and.model.EmptyItem;
import com.welritro.cms.front.and.model.ContentItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class CommentsHandler extends android.os.Handler {
	private final WeakReference<ActComments> commentsRef;
	CommentsHandler(ActComments org){
		commentsRef = new WeakReference<ActComments>(org);
	}
	
	/**
	 * Finishes the comments activity if it still exists.
	 */
	final void finishActivity(){
		ActComments comment = commentsRef.get();
		if (comment == null) return;
		comment.finish();
	}
	
	@Override
	public void handleMessage(Message msg) {
		   
		ActComments comment = commentsRef.get();
		if (comment == null) return;
		switch (msg.what) {
		
            case 5:
            	ArrayList<ContentItem> newComments = comment.contentManager.getFeaturedContents();                        	            	  
        		// A non-empty page is appended, and the loading flag is cleared in the same call.
        		if (newComments.size() > 0){
        			
        			comment.adapter.addComments(false, newComments);
        			
        		}
        		else{
        			//Stop loading end
        			comment.adapter.setLoading(false);
        			if (comment.adapter.items.size() == 0){
        				comment.adapter.items.add(new EmptyItem());//Add View informing them they are the first..
        				comment.adapter.notifyDataSetChanged();
        			}
        		}
                            
                break;
            case 6 : 
            	//Stop loading end                    	
               	comment.adapter.setLoading(false);
            	if (comment.adapter.items.size() == 0){
    				comment.adapter.items.add(new EmptyItem());//Add View informing them they are the first..
    				comment.adapter.notifyDataSetChanged();
    			}

                break;
            case 4:
            	// An empty text finishes the screen at once. Any other text is shown first in a
            	// non-cancelable dialog.
            	if ("".equals(msg.obj.toString())){
            		 comment.finish();
            	}
            	else{
            		AlertDialog.Builder builder = new AlertDialog.Builder(comment);
					builder.setTitle(AppConfig.appTitle);
					builder.setMessage(msg.obj.toString())
							.setCancelable(false)
							.setPositiveButton("Ok",	
									new CommentsErrorDismissListener(this));
                    builder.show();
            	}
            	
            	break;
           
    }
    super.handleMessage(msg);
  }

}
