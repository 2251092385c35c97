/*
 * Loads one page of comments for the ActComments screen's contentId on its own thread, sending the
 * page number to the backend as "loaded". Parsed items become host.featuredContents and are
 * appended to host.contentList when not already present. Results reach the screen as codes: 103
 * after a parsed reply, 104 when the reply does not parse, and 102 with no network or on any
 * exception.
 */
package com.welritro.cms.front.and.core;

import com.welritro.cms.front.and.ActComments;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;

/**
 * Background task to load a page of comments and notify activity.
 */
class LoadCommentsThread extends Thread {

    private final ActComments comments;
    final ContentManager host;
    private final int page;

    LoadCommentsThread(ContentManager host, ActComments comments, int page) {
        this.host = host;
        this.comments = comments;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            host.enabled = true;
            if (!CmsUtils.isNetworkAvailable(comments)) {
                comments.callback.onResult(102, null);
                host.enabled = false;
            } else {
                host.enabled = true;
                // featuredContents is reset to an empty list first, so if the fetch then throws,
                // readers see no items from an earlier page.
                host.featuredContents = new ArrayList<>();
                XmlReader reader   = new XmlReader();
                List<NameValuePair> props = host.buildParams();
                props.add(new BasicNameValuePair("act", "comments"));
                props.add(new BasicNameValuePair("appid", comments.contentId));
                props.add(new BasicNameValuePair("loaded", ""+page));

                String response = CmsUtils.fetchContent(props, host.context, 0);
                Logger.getInstance().logDebug(ContentManager.logTag, response);
                Document doc    = reader.parseXml(response);
                if (doc != null) {
                    host.featuredContents = host.parseContents(reader, doc);
                    for(int i = 0; i < host.featuredContents.size(); i++) {
                        // contains relies on ContentItem equality, so items the list already holds
                        // are skipped rather than added twice.
                        if(!host.contentList.contains(host.featuredContents.get(i))) {
                            host.contentList.add(host.featuredContents.get(i));
                        }
                    }
                    // An empty page sets the screen's loadedCount to zero before the 103 callback
                    // is sent.
                    if(host.featuredContents.size() == 0) {
                        comments.loadedCount = 0;
                    }
                    comments.callback.onResult(103, null);
                }else{
                    comments.callback.onResult(104, null);
                }
            }
        } catch (Exception e) {
            Logger.getInstance().logError(ContentManager.logTag, e);
            try {
                comments.callback.onResult(102, null);
            } catch (Exception e1) {
                // ignore.
            }
        }
    }
}
