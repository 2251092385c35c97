/*
 * Loads the user's downloads from the backend on its own thread and merges them into
 * host.contentList. Each returned item is marked selected and tagged "Downloaded", or, for App and
 * Game items, tagged by comparing it with the apps installed on the device. An item that matches
 * an existing entry by title and dealId copies its state onto that entry; the others are appended
 * with categoryId "-1". The activity gets 101 with "all" when any item arrived and 104 with no
 * network. An empty list, a reply that does not parse or an exception gives 102.
 */
package com.welritro.cms.front.and.core;

import com.welritro.cms.front.and.ActMyDownloads;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;

/**
 * Background task to load user downloads and notify activity.
 */
class LoadMyDownloadsThread extends Thread {

    private final ActMyDownloads activity;
    final ContentManager host;

    LoadMyDownloadsThread(ContentManager host, ActMyDownloads activity) {
        this.host = host;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (!CmsUtils.isNetworkAvailable(activity)) {
                activity.callback.onResult(104, "all");
            } else {
                // itemList is reset to empty before the fetch, so after a failure it holds no
                // stale entries.
                host.itemList = new ArrayList<>();
                XmlReader reader = new XmlReader();
                List<NameValuePair> props = host.buildParams();
                props.add(new BasicNameValuePair("act", "mdownloads"));
                // The offset is fixed at zero, so this always asks for the first batch.
                props.add(new BasicNameValuePair("loaded", "0"));

                String    response   = CmsUtils.fetchContent(props, host.context, 0);
                Logger.getInstance().logDebug(ContentManager.logTag, response);
                Document  doc = reader.parseXml(response);
                if (doc != null) {
                    host.itemList = host.parseContents(reader, doc);

                    ArrayList<InstalledApp> apps = CmsUtils.getInstalledApps(host.context, false);
                    int itemCount = host.itemList.size();
                    int appCount = apps.size();
                    // allCount is read once before the loop, so items appended inside the loop are
                    // never matched against later items.
                    int allCount = host.contentList.size();
                    for(int i = 0; i < itemCount; i++) {
                        host.itemList.get(i).selected = true;
                        host.itemList.get(i).tag = "Downloaded";
                        // App and Game items match label against installed package names. A
                        // versionCode above the installed versionCode tags "Upgrade", otherwise
                        // "Installed"; for example, 12 against 10 gives Upgrade.
                        if(host.itemList.get(i).title.equalsIgnoreCase("App")
                                || host.itemList.get(i).title.equalsIgnoreCase("Game")) {
                            for(int j = 0; j < appCount; j++) {
                                // Each installed package whose name matches the label, ignoring
                                // case, overwrites the tag, so the last match decides it.
                                if(apps.get(j).packageName.equalsIgnoreCase(host.itemList.get(i).label)) {
                                    if(host.itemList.get(i).versionCode > apps.get(j).versionCode) {
                                        host.itemList.get(i).tag = "Upgrade";
                                    }else{
                                        host.itemList.get(i).tag = "Installed";
                                    }
                                }
                            }
                        }
                        boolean found = false;
                        for(int n = 0; n < allCount; n++) {
                            // Every existing entry with the same title and dealId, compared
                            // without case, is marked selected and given this item's tag, not just
                            // the first one.
                            if(host.itemList.get(i).title.equalsIgnoreCase(host.contentList.get(n).title)
                                    && host.itemList.get(i).dealId.equalsIgnoreCase(host.contentList.get(n).dealId)) {
                                host.contentList.get(n).selected = true;
                                host.contentList.get(n).tag = host.itemList.get(i).tag;
                                found = true;
                            }
                        }
                        // found stays false only when no entry matched, so each item is either
                        // merged into existing entries or appended, never both.
                        if(!found) {
                            host.itemList.get(i).categoryId = "-1";
                            host.contentList.add(host.itemList.get(i));
                        }
                    }

                    if (host.itemList.size() > 0) {
                        activity.callback.onResult(101, "all");
                    } else {
                        activity.callback.onResult(102, "all");
                    }
                }else{
                    activity.callback.onResult(102, "all");
                }
            }
        } catch (Exception e) {
            activity.callback.onResult(102, "all");
        }
    }
}
