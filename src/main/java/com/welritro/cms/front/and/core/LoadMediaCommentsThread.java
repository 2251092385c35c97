/*
 * Fetches a page of comments for a given app id on its own thread and hands the outcome to an
 * ActMediaItem screen through its resultHandler. The caller supplies the count already loaded,
 * which is sent as "loaded". Parsed items replace host.featuredContents and the handler gets 117.
 * No network, a reply that does not parse, or any exception gives 116. Unlike LoadCommentsThread,
 * the items are not merged into host.contentList.
 */
package com.welritro.cms.front.and.core;

import com.welritro.cms.front.and.ActMediaItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;

/**
 * Background task to fetch comments and notify activity.
 */
class LoadMediaCommentsThread extends Thread {

    private final ActMediaItem item;
    private final String appId;
    private final int loaded;
    final ContentManager host;

    LoadMediaCommentsThread(ContentManager host, ActMediaItem item, String appId, int loaded) {
        this.host = host;
        this.item = item;
        this.appId = appId;
        this.loaded = loaded;
    }

    @Override
    public void run() {
        try {
            host.enabled = true;
            // Without network the handler is told 116 before the host is marked disabled.
            if (!CmsUtils.isNetworkAvailable(item)) {
                item.resultHandler.onResult(116, null);
                host.enabled = false;
            } else {
                host.enabled = true;
                // Resetting featuredContents to an empty list up front leaves no earlier page
                // visible if the fetch or parse then throws.
                host.featuredContents = new ArrayList<>();
                XmlReader reader   = new XmlReader();
                List<NameValuePair> props = host.buildParams();
                props.add(new BasicNameValuePair("act", "comments"));
                props.add(new BasicNameValuePair("appid", appId));
                props.add(new BasicNameValuePair("loaded", ""+loaded));

                String response = CmsUtils.fetchContent(props, host.context, 0);
                Logger.getInstance().logDebug(ContentManager.logTag, response);
                Document doc    = reader.parseXml(response);
                if (doc != null) {
                    host.featuredContents = host.parseContents(reader, doc);
                    item.resultHandler.onResult(117, null);
                }else{
                    item.resultHandler.onResult(116, null);
                }
            }
        } catch (Exception e) {
            Logger.getInstance().logError(ContentManager.logTag, e);
            try {
                item.resultHandler.onResult(116, null);
            } catch (Exception e1) {
                // ignore.
            }
        }
    }
}
