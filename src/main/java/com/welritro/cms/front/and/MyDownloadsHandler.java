/*
 * Applies UI changes to the downloads screen by message code, holding the activity weakly so that
 * any message arriving after it has been collected is dropped. Codes 0 to 2 show info or error
 * text or open a web address, code 3 loads the list, code 4 handles an error message and code 5
 * shows a no-items status.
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class MyDownloadsHandler extends Handler {
	private final WeakReference<ActMyDownloads> downloadsRef; 
	MyDownloadsHandler(ActMyDownloads act){
		downloadsRef = new WeakReference<ActMyDownloads>(act);
	}
	final void finishDownloads() {
		ActMyDownloads downloads = downloadsRef.get();
		if (downloads == null) return;
		downloads.finish();
	}
    @Override
    public void handleMessage(Message msg) {
        ActMyDownloads downloads = downloadsRef.get();
        if (downloads == null) return;
        switch (msg.what) {
            case 0:
                downloads.showInfo(msg.obj.toString());
                break;
            case 1:
                downloads.showError(msg.obj.toString());
                break;
            case 2:
                downloads.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://" + msg.obj.toString())));
                break;
            case 3:
            	// Code 3 reloads the item list: a non-empty list hides the placeholder and
            	// replaces the adapter's items, while an empty one shows the placeholder and
            	// leaves the adapter's old items in place.
            	ArrayList<ContentItem> items = downloads.contentManager.getItemList();
            	if(items.size() > 0){
            		downloads.placeholderView.setVisibility(View.INVISIBLE);
        			downloads.adapter.replaceItems(items);
        		}else{
        			downloads.placeholderView.setVisibility(View.VISIBLE);
        		}
                break;
            case 4:
            	final String errMsg = msg.obj.toString();
                // An empty message finishes the activity at once; other text appears in a dialog
                // that cannot be cancelled, whose OK button finishes the screen through
                // DownloadsErrorListener.
                if(!errMsg.equals("")){
                	AlertDialog.Builder builder = new AlertDialog.Builder(downloads);
        	        builder.setTitle(AppConfig.appTitle);
        	        builder.setMessage(msg.obj.toString())
        	        .setCancelable(false)
        	        .setPositiveButton("Ok", new DownloadsErrorListener(this));
        	        builder.show();
                }else{
                	downloads.finish();
                }
            	break;
            case 5:
            	// Code 5 swaps the placeholder for the "No Items found" status text.
            	downloads.placeholderView.setVisibility(View.INVISIBLE);
				downloads.statusText.setVisibility(View.VISIBLE);
				downloads.statusText.setText("No Items found");
				break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}
