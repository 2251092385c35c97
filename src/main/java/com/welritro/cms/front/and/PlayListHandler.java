package com.welritro.cms.front.and;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welritro.cms.front.and.core.Constants;
import com.welritro.cms.front.and.model.ContentItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class PlayListHandler extends Handler {
    /**
     * Weak reference so queued messages do not keep a finished activity alive.
     */
    private final WeakReference<ActPlayList> playListRef;

    PlayListHandler(ActPlayList playList) {
        playListRef = new WeakReference<>(playList);
    }

    final void finishActivity()
    {
        playListRef.get().finish();
    }

    @Override
    public void handleMessage(Message message)
    {
        ActPlayList activityPlayList = playListRef.get();
        switch (message.what) {
            case 2:
                activityPlayList.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://" + message.obj.toString())));
                break;
            case 0:
                ActPlayList.access$1000(activityPlayList, message.obj.toString());
                break;
            case 1:
                ActPlayList.access$1100(activityPlayList, message.obj.toString());
                break;
            case 3:
                ArrayList<ContentItem> grids = activityPlayList.dataManager.getPlayListItems();
                // A null or empty result keeps the progress view visible (0 is View.VISIBLE) and
                // leaves the list as it was.
                if (grids != null && grids.size() > 0) {
                    activityPlayList.progressView.setVisibility(View.INVISIBLE);
                    activityPlayList.adapter.replaceItems(grids);
                } else {
                    activityPlayList.progressView.setVisibility(0);
                }
                break;
            case 4:
                // An empty message finishes at once; otherwise the activity finishes when the
                // alert's Ok is pressed.
                if (message.obj.toString() == "")
                    activityPlayList.finish();
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activityPlayList);
                    builder.setTitle(Constants.appTitle);
                    builder.setMessage(message.obj.toString()).setCancelable(false).setPositiveButton("Ok", new PlayListErrorDismissListener(this));
                    builder.show();
                }
                break;
            case 5:
                activityPlayList.progressView.setVisibility(View.INVISIBLE);
                activityPlayList.messageText.setVisibility(0);
                activityPlayList.messageText.setText("No Items found");
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
