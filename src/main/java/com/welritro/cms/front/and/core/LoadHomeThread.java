/*
 * Loads home content in two stages on its own thread. It first reads a cached file stored under
 * AppConfig.mapApiUrl, then fetches from the backend through host.fetchOnlineData. A cached copy
 * replaces host.contentList and is reported as 101 with "cache", and the online fetch then reports
 * 101 or 102. With no cache and no network it reports 105 and still tries the online fetch.
 * refreshPending is set after both stages, including when they throw an exception.
 */
package com.welritro.cms.front.and.core;

import com.welritro.cms.front.and.ActAptifun;

import java.io.File;

import org.w3c.dom.Document;

/**
 * Background task to fetch home data and notify activity.
 */
class LoadHomeThread extends Thread {

    private final ActAptifun activity;
    final ContentManager host;

    LoadHomeThread(ContentManager host, ActAptifun activity) {
        this.host = host;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            host.enabled = true;
            if (!CmsUtils.isNetworkAvailable(activity)) {
                host.enabled = false;
            }
            // Errors while reading or parsing the cache are only printed, so they never stop the
            // online fetch that follows.
            try {
                host.enabled = true;
                File file = host.fileStorage.fileForKey(AppConfig.mapApiUrl);
                XmlReader reader = new XmlReader();
                String text = "";
                if(file != null) {
                    text = reader.readFileText(file);
                }
                if (text.length() > 0) {
                    Document doc = reader.parseXml(text);
                    if (doc != null) {
                        // Clearing and refilling keeps the same contentList object rather than
                        // assigning a new one.
                        host.contentList.clear();
                        host.contentList.addAll(host.parseContents(reader, doc));
                        activity.callback.onResult(101, "cache");
                    }
                } else if (!CmsUtils.isNetworkAvailable(activity)) {
                    host.enabled = false;
                    activity.callback.onResult(105, null);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            boolean success = host.fetchOnlineData();

            if (success) {
                activity.callback.onResult(101, null);
            } else {
                activity.callback.onResult(102, null);
            }
        } catch (Exception e) {
            Logger.getInstance().logError(ContentManager.logTag, e);
            try {
                activity.callback.onResult(102, null);
            } catch (Exception e1) {
                // ignore.
            }
        }
        host.refreshPending = true;
    }
}
