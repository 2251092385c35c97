/*
 * One tab of the downloads screen; DownloadsPagerAdapter passes its type in the constructor.
 * onCreateView picks the adapter and click listener for that type and, for types 0 and 2, asks the
 * owner's content loader for data. DownloadsHandler then delivers the results by calling
 * showDownloads or showEmptyView. refresh, showDownloads and showEmptyView post their work through
 * RefreshRunnable, SetItemsRunnable and ShowEmptyRunnable to the UI thread, so they can be called
 * from other threads. markRemoved reports a deleted download to ContentManager.
 */
package com.welritro.cms.front.and;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.core.FileDownloader;
import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadsFragment extends Fragment {
    public ListView listView;
    public TextView emptyView;
    /**
     * Each adapter is only created for its own tab type; the others stay null in that fragment.
     */
    public DownloadsAdapter downloadingAdapter;
    public DownloadListAdapter downloadedAdapter;
    public SimpleItemAdapter allAdapter;
    private ArrayList<ContentItem> downloadItems;
    final ActDownloads owner;
    public int refreshCount = 0;
    /**
     * Set by DownloadLongClickListener to the last long-pressed row.
     */
    public int selectedPosition = 0;
    // 0: downloaded, 1: downloading, 2: all downloads
    private int tabType = -1;

    public DownloadsFragment(ActDownloads downloads, int type) {
        this.owner = downloads;
        this.tabType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not kept across configuration changes: ActDownloads builds new tabs, with the new
        // activity, on every creation.
        setRetainInstance(false);
        View view = inflater.inflate(R.layout.n_layout_screen_downloads, container, false);
        this.listView = (ListView) view.findViewById(R.id.n_notiflist);
        this.emptyView = (TextView) view.findViewById(R.id.n_screen_myDownloads);
        // The empty view starts hidden; updateEmptyState or DownloadsHandler reveal it once the
        // data turns out empty.
        this.emptyView.setVisibility(View.GONE);

        if (this.tabType == 1) {
            // This tab shows FileDownloader.downloads directly, so changes to that list appear
            // once notifyDataSetChanged runs, as RefreshRunnable does.
            this.downloadingAdapter = new DownloadsAdapter(owner, FileDownloader.downloads);
            this.listView.setAdapter(this.downloadingAdapter);
            this.listView.setOnItemLongClickListener(new DownloadLongClickListener(this));
        } else if (this.tabType == 0) {
            this.downloadItems = new ArrayList<ContentItem>();
            this.downloadedAdapter = new DownloadListAdapter(owner, this.getActivity(), this, downloadItems);
            this.listView.setAdapter(this.downloadedAdapter);
            this.listView.setOnItemClickListener(new DownloadItemClickListener(this));
            // Results arrive later through the owner's resultHandler, and the list stays empty
            // until then.
            owner.contentLoader.loadActiveDownloads(owner, owner.resultHandler);
        } else if (this.tabType == 2) {
            allAdapter = new SimpleItemAdapter(this.getActivity(), this.downloadItems);
            this.listView.setAdapter(this.allAdapter);
            this.listView.setOnItemClickListener(new FileItemClickListener(this));
            owner.contentLoader.loadDownloads(owner);
        }

        this.updateEmptyState(this.tabType);
        return view;
    }


    /**
     * Can be called off the UI thread. It is only valid on the downloading tab, since
     * RefreshRunnable uses downloadingAdapter.
     */
    public void refresh() {
        this.owner.runOnUiThread(new RefreshRunnable(this));
    }

    /**
     * Only for the downloaded tab, because SetItemsRunnable writes into downloadedAdapter.
     */
    public void showDownloads(ArrayList<ContentItem> items) {
        owner.runOnUiThread(new SetItemsRunnable(this, items));
    }

    /**
     * Ignores its argument and tests this tab's own type. Tab 1 counts as empty when
     * FileDownloader.downloads is non-null with size 0, and tab 0 when its adapter's list has size
     * 0. It never hides the empty view, and other types do nothing.
     */
    void updateEmptyState(int i) {
        try {
            if (this.tabType == 1) {
                if (FileDownloader.downloads != null && FileDownloader.downloads.size() == 0)
                    this.showEmptyView();
            } else if (this.tabType == 0) {
                if (this.downloadedAdapter != null && this.downloadedAdapter.items != null) {
                    if (this.downloadedAdapter.items.size() == 0)
                        this.showEmptyView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showEmptyView() {
        owner.runOnUiThread(new ShowEmptyRunnable(this));
    }

    /**
     * Puts contentID set to the item's dealId and downloadStatus "4" into a map, writes it to the
     * downloader's keystore entry and reports the same status through ContentManager. A null item
     * does nothing. Any exception is printed and swallowed, so the caller still goes on to remove
     * the row.
     */
    void markRemoved(ContentItem item) {
        if (item != null) {
            try {
                HashMap<String, String> detailsList = new HashMap<String, String>();
                detailsList.put("contentID", item.dealId);
                detailsList.put("downloadStatus", "4");
                ContentManager.getInstance(owner.getApplicationContext()).getDownloader().updateKeystoreItem(detailsList);
                ContentManager.getInstance(owner.getApplicationContext()).reportDownloadStatus(item.dealId, "4");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
