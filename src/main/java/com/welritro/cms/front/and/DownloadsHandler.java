/*
 * Main-thread message handler for ActDownloads; it holds the activity only weakly, so a queued
 * message does not keep the activity alive. Each msg.what value maps to one UI action: 0 toast, 1
 * dialog, 2 open a web address, 3 fill the downloaded tab from the loader's cached list, 4 show a
 * final alert or finish, 5 show the downloaded tab's empty view, 6 fill the all-downloads tab, 7
 * show its empty view. Senders put the text for cases 0, 1, 2 and 4 in msg.obj.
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

class DownloadsHandler extends Handler {
    private final WeakReference<ActDownloads> activityRef;

    DownloadsHandler(ActDownloads downloads) {
        this.activityRef = new WeakReference(downloads);
    }

    /**
     * Used by FinishOnClickListener, which may run after the activity is gone; in that case it
     * does nothing.
     */
    final void finishOwner() {
        ActDownloads owner = this.activityRef.get();
        if (owner == null) return;
        owner.finish();
    }

    @Override
    public void handleMessage(Message msg) {
        // A message that arrives after the activity was collected is dropped.
        ActDownloads owner = this.activityRef.get();
        if (owner == null) return;
        switch (msg.what) {
            case 0:
                owner.showToast(msg.obj.toString());
                break;
            case 1:
                owner.showDialog(msg.obj.toString());
                break;
            case 2:
                owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + msg.obj.toString())));
                break;
            case 3:
                try {
                    ArrayList<ContentItem> items = owner.contentLoader.getCachedList();
                    // A missing or empty cached list shows the empty view instead of replacing the
                    // rows.
                    if (owner.downloadedFragment == null || items == null || items.size() <= 0) {
                        owner.downloadedFragment.showEmptyView();
                        break;
                    } else {
                        // The empty view is hidden here directly, since showDownloads only posts
                        // the new rows.
                        owner.downloadedFragment.emptyView.setVisibility(View.GONE);
                        owner.downloadedFragment.showDownloads(items);
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 4:
                // A non-empty message appears in an alert that cannot be cancelled, whose Ok
                // button finishes the activity through FinishOnClickListener; an empty message
                // finishes the activity at once.
                if (!msg.obj.toString().equals("")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(owner);
                    alert.setTitle(AppConfig.appTitle);
                    alert.setMessage(msg.obj.toString()).setCancelable(false).setPositiveButton("Ok", new FinishOnClickListener(this));
                    alert.create().show();
                    break;
                }
                owner.finish();
                break;
            case 5:
                try {
                    if (owner.downloadedFragment != null) {
                        owner.downloadedFragment.showEmptyView();
                        break;
                    }
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 6:
                ArrayList<ContentItem> list = owner.contentLoader.getItemList();
                // A non-empty list replaces the all-downloads adapter's items; an empty list shows
                // that tab's empty view instead.
                if (list.size() > 0) {
                    owner.allDownloadsFragment.allAdapter.replaceItems(list);
                    break;
                } else {
                    owner.allDownloadsFragment.showEmptyView();
                    break;
                }
            case 7:
                owner.allDownloadsFragment.showEmptyView();
                break;
        }
        super.handleMessage(msg);
    }
}
