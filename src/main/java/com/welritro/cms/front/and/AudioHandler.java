/*
 * Handler that carries out ActAudioItem's UI reactions to numbered messages. It holds the activity
 * only through a weak reference, so each message first checks that the activity still exists and
 * is dropped if it is gone. Codes 0 and 1 show a notice or warning, 2 opens a browser, 3 finishes
 * or shows an error dialog, 11 and 12 end the related-items load, and 13 hides the video.
 */
package com.welritro.cms.front.and;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.welritro.cms.front.and.core.AppConfig;
import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.player.playback.VideoPlayerFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class AudioHandler extends android.os.Handler {
	private final WeakReference<ActAudioItem> activityRef;
	AudioHandler(ActAudioItem org){
		activityRef = new WeakReference<ActAudioItem>(org);
	}
	
	/**
	 * Called from the error dialog's Ok button; does nothing if the activity has already been
	 * collected.
	 */
	final void finishActivity(){
		ActAudioItem activity = activityRef.get();
		if (activity == null) return;
		activity.finish();
	}
	
	@Override
	public void handleMessage(Message msg) {
		   
		ActAudioItem activity = activityRef.get();
		if (activity == null) return;
		switch (msg.what) {
		
            case 0: ActAudioItem.showNotice(activity,msg.obj.toString()); break;
            case 1:
            	ActAudioItem.showWarning(activity,msg.obj.toString()); break;
            case 3:
            	// An empty text finishes the activity at once. Any other text is shown in a
            	// non-cancelable dialog whose Ok button finishes it.
            	if ("".equals(msg.obj.toString())){
           		 activity.finish();
           	}
           	else{
           		//Show errors here..
           		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(AppConfig.appTitle);
				builder.setMessage(msg.obj.toString())
						.setCancelable(false)
						.setPositiveButton("Ok",	
								new FinishDialogListener(this));
                 builder.show();
           	}
            	          	
           	break;   
            case 2:
            	activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://"+msg.obj.toString())));            	
            	break;
            case 11:            	
            
            	try {
            		// Any exception from fetching or applying the page is printed and swallowed,
            		// so the handler keeps running.
            		ArrayList<ContentItem> relatedItems = activity.contentManager.getScrollItems(true, "");
            		// A non-empty page replaces the list and loading ends. An empty page also hides the
            		// loading view.
            		if (relatedItems.size() > 0){
            			activity.relatedAdapter.replaceItems(relatedItems);
            			activity.relatedAdapter.setLoading(false); //Loading ended..
            		
            		}
            		else{
            			activity.relatedAdapter.setLoading(false);
            			activity.loadingView.setVisibility(View.INVISIBLE);
            		}
            		
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
            	
            	
            	break;
            // The load ended with nothing to show, so both the adapter's loading row and the
            // loading view are turned off.
            case 12:            	
            	activity.relatedAdapter.setLoading(false);
            	activity.loadingView.setVisibility(View.INVISIBLE);
            	break;
            	
            case 13: 
            	if (activity.player != null){
            		((VideoPlayerFragment)activity.player).onVideoHidden();
            		
            	}
              break;
           
    }
    // Every message, handled or not, is also passed to the base Handler, including codes with no
    // case here, such as 14.
    super.handleMessage(msg);
  }

}
