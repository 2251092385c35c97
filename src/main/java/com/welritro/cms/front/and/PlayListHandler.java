/*
 * Runs UI updates for ActPlayList, switching on message.what. 0 shows a message, 1 a dialog and 2
 * opens a web address. 3 fills the list from cached content, 4 shows an error or closes the
 * screen, and 5 shows an empty notice. PlayListResultCallback calls ActPlayList.sendMessage with 3
 * and 5. The activity is held weakly, so messages arriving after it is collected are dropped.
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

class PlayListHandler extends Handler {
    /**
     * A weak reference lets the activity be collected while messages are still queued. Every use
     * checks it for null first.
     */
    private final WeakReference<ActPlayList> playListRef;

    PlayListHandler(ActPlayList playList) {
        playListRef = new WeakReference<>(playList);
    }

    /**
     * Becomes a no-op once the activity is gone. The error dialog's Ok button calls it.
     */
    final void finishActivity()
    {
        ActPlayList activityPlayList = playListRef.get();
        if (activityPlayList == null) return;
        activityPlayList.finish();
    }

    @Override
    public void handleMessage(Message message)
    {
        ActPlayList activityPlayList = playListRef.get();
        if (activityPlayList == null) return;
        switch (message.what) {
            case 2:
                activityPlayList.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + message.obj.toString())));
                break;
            case 0:
                activityPlayList.showMessage(message.obj.toString());
                break;
            case 1:
                activityPlayList.showDialog(message.obj.toString());
                break;
            case 3:
                // The data comes from the content manager's cache, not from message.obj, so code 3
                // only signals that the cache is ready.
                ArrayList<ContentItem> grids = activityPlayList.contentManager.getCachedList();
                // A null or empty result keeps the progress view visible and
                // leaves the list as it was.
                if (grids != null && grids.size() > 0) {
                    activityPlayList.loadingLayout.setVisibility(View.INVISIBLE);
                    activityPlayList.adapter.replaceItems(grids);
                } else {
                    activityPlayList.loadingLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                // An empty obj string closes the screen with no dialog. Any other text appears in
                // a non-cancelable dialog whose Ok finishes the activity.
                if ("".equals(message.obj.toString()))
                    activityPlayList.finish();
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activityPlayList);
                    builder.setTitle(AppConfig.appTitle);
                    builder.setMessage(message.obj.toString()).setCancelable(false).setPositiveButton("Ok", new PlayListErrorDismissListener(this));
                    builder.show();
                }
                break;
            case 5:
                // Code 5 hides the progress view and puts a fixed empty notice in statusText. The
                // adapter is left untouched.
                activityPlayList.loadingLayout.setVisibility(View.INVISIBLE);
                activityPlayList.statusText.setVisibility(View.VISIBLE);
                activityPlayList.statusText.setText("No Items found");
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
