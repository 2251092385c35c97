/*
 * Fetches the next batch of home items for one category on its own thread, sending the category as
 * "cgr" and the count already shown as "loaded". Parsed items become host.secondaryList and are
 * appended to host.contentList unless already present. The activity gets 103 after a parsed reply,
 * 104 with no network or a reply that does not parse, and 102 on any exception.
 */
package com.welritro.cms.front.and.core;

import com.welritro.cms.front.and.ActAptifun;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;

/**
 * Background task to load more from category and notify the activity.
 */
class LoadMoreHomeThread extends Thread {

    private final ActAptifun activity;
    final ContentManager host;
    private final String category;
    private final int loaded;

    LoadMoreHomeThread(ContentManager host, ActAptifun activity, String category, int loaded) {
        this.host = host;
        this.activity = activity;
        this.category = category;
        this.loaded = loaded;
    }

    @Override
    public void run() {
        try {
            host.enabled = true;
            if (!CmsUtils.isNetworkAvailable(activity)) {
                activity.callback.onResult(104, null);
                host.enabled = false;
            } else {
                host.enabled = true;
                // secondaryList starts empty, so an exception later leaves it empty rather than
                // holding the previous batch.
                host.secondaryList = new ArrayList<>();
                XmlReader reader   = new XmlReader();
                List<NameValuePair> props = host.buildParams();
                props.add(new BasicNameValuePair("act", "morehome"));
                props.add(new BasicNameValuePair("cgr", category));
                props.add(new BasicNameValuePair("loaded", String.valueOf(loaded)));

                String response = CmsUtils.fetchContent(props, host.context, 0);
                Logger.getInstance().logDebug(ContentManager.logTag, response);
                Document doc    = reader.parseXml(response);
                if (doc != null) {
                    host.secondaryList = host.parseContents(reader, doc);
                    for(int i = 0; i < host.secondaryList.size(); i++) {
                        // Membership uses ContentItem equality, so items already in contentList
                        // are not added twice.
                        if(!host.contentList.contains(host.secondaryList.get(i))) {
                            host.contentList.add(host.secondaryList.get(i));
                        }
                    }
                    // An empty batch resets the matching offset on the activity to zero, with the
                    // category compared without case: "new" resets newOffset, "top" resets
                    // topOffset, and any other category changes neither. For example, category
                    // "TOP" with no items sets topOffset to 0.
                    if(host.secondaryList.size() == 0) {
                        if(category.equalsIgnoreCase("new"))
                            activity.newOffset = 0;
                        else if(category.equalsIgnoreCase("top"))
                            activity.topOffset = 0;
                    }
                    activity.callback.onResult(103, null);
                }else{
                    activity.callback.onResult(104, null);
                }
            }
        } catch (Exception e) {
            Logger.getInstance().logError(ContentManager.logTag, e);
            try {
                activity.callback.onResult(102, null);
            } catch (Exception e1) {
                // ignore.
            }
        }
    }
}
