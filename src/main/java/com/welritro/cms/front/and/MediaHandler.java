/*
 * Applies UI changes to the media item screen on the looper of the thread that created it,
 * choosing the action by each message's what code. The activity is held in a WeakReference, and
 * any message arriving after it has been collected is dropped. Codes 0 to 3 read their text from
 * msg.obj through toString, so they need a non-null obj; the other codes ignore it.
 */
package com.welritro.cms.front.and;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welritro.cms.front.and.core.AppConfig;
import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.player.playback.VideoPlayerFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class MediaHandler extends Handler {
    private final WeakReference<ActMediaItem> activityRef; 
    MediaHandler(ActMediaItem curActivity){
    	activityRef = new WeakReference<ActMediaItem>(curActivity);
    }
    /**
     * Lets dialog listeners that are given this handler close the screen; a collected activity is
     * ignored.
     */
    final void finishHost() {
        ActMediaItem owner = activityRef.get();
        if (owner == null) return;
        owner.finish();
    }
    @Override
    public void handleMessage(Message msg) {
        ActMediaItem owner = activityRef.get();
        if (owner == null) return;
        switch (msg.what) {
            case 0:
                owner.showInfo(msg.obj.toString());
                break;
            case 1:
                owner.showError(msg.obj.toString());
                break;
            case 2:
                owner.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://" + msg.obj.toString())));
                break;
            case 11:
            	try{
            		// A non-empty recommended list fills the adapter, shows the list and builds
            		// the tag views; an empty list hides it. Either way the loading state is
            		// cleared.
            		ArrayList<ContentItem> recommended = owner.contentManager.getScrollItems(true, "");
                    if(recommended.size() > 0){
                    	owner.recommendAdapter.replaceItems(recommended);
                        owner.recommendAdapter.setLoading(false);
                        owner.recommendList.setVisibility(View.VISIBLE);
                        owner.buildTagViews();
                    }else{
                    	owner.recommendAdapter.setLoading(false);
                        owner.recommendList.setVisibility(View.GONE);
                    }
            	}catch(Exception e){
            		// A failure while filling the list is only printed, and the loading state
            		// stays as it was.
            		e.printStackTrace();
            	}
                break;
            case 17:
                // Code 17 shows the no-comments text and hides the comments list.
                owner.noCommentsText.setVisibility(View.VISIBLE);
                owner.commentsAdapter.setLoading(false);
                owner.commentsList.setVisibility(View.GONE);
                break;
            case 16:
            	try{
            		// With five reviews the header reads "User review (5)", while the loop keeps
            		// only indexes 0 to 2.
            		ArrayList<ContentItem> revLis = owner.contentManager.getFeaturedContents();
	                int revSiz = revLis.size();
	                if(revSiz > 0){
                		// The review header views may be absent, so they are set only when both
                		// exist.
                		if(owner.reviewsLayout != null && owner.reviewsTotalText != null){
	                    	owner.reviewsLayout.setVisibility(View.VISIBLE);
	                    	owner.reviewsTotalText.setText("User review ("+revSiz+")");
	                    }
	                    // only the first three reviews are shown
	                    ArrayList<ContentItem> firstReviews = new ArrayList<ContentItem>();
		                for(int i = 0; i < revSiz; i++){
		                	if(i<3){
		                		firstReviews.add(revLis.get(i));
		                	}
		                }
		                owner.commentsAdapter.replaceItems(firstReviews);
		                owner.commentsAdapter.setLoading(false);
	                }else{
	                    // With no reviews, the display matches code 17.
	                    owner.noCommentsText.setVisibility(View.VISIBLE);
	                    owner.commentsAdapter.setLoading(false);
	                    owner.commentsList.setVisibility(View.GONE);
	                }
            	}catch(Exception e){
            		e.printStackTrace();
            	}
                break;
	        case 3:
	        	final String errMsg = msg.obj.toString();
	            // An empty message finishes the activity at once; any other text appears in a
	            // dialog that cannot be cancelled, with MediaErrorDismissListener on its OK
	            // button.
	            if(!errMsg.equals("")){
	            	AlertDialog.Builder builder = new AlertDialog.Builder(owner);
	    	        builder.setTitle(AppConfig.appTitle);
	    	        builder.setMessage(msg.obj.toString())
	    	        .setCancelable(false)
	    	        .setPositiveButton("Ok", new MediaErrorDismissListener(this));
	    	        builder.show();
	            }else{
	            	owner.finish();
	            }
	        	break;
	        case 13:
	        	// Code 13 tells an existing video fragment it is hidden; the cast requires
	        	// videoFragment to be a VideoPlayerFragment.
	        	if(owner.videoFragment != null){
					((VideoPlayerFragment) owner.videoFragment).onVideoHidden();
	        	}
	        	break;
	        case 12:
	        	owner.recommendAdapter.setLoading(false);
	            owner.recommendList.setVisibility(View.GONE);
	            break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}
