/*
 * Runs on its own thread to fetch one content item by id from the backend and make it the host
 * ContentManager's selected content. It takes the host's base parameters, adds the single-item
 * action and the id, then fetches and parses the XML reply. The outcome goes back through the
 * activity callback. Each failure path clears EAGCMIntentService.pendingMessage and reports code
 * 113.
 */
package com.welritro.cms.front.and.core;

import com.welritro.cms.front.and.ActAptifun;
import com.welritro.cms.front.and.EAGCMIntentService;
import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;

/**
 * Background task to fetch a single item by id and set as selected content.
 */
class FetchSingleItemThread extends Thread {

    private final ActAptifun activity;
    private final String conId;
    final ContentManager host;

    FetchSingleItemThread(ContentManager host, ActAptifun activity, String conId) {
        this.host = host;
        this.activity = activity;
        this.conId = conId;
    }

    @Override
    public void run() {
        try {
            // With no network the host is only disabled: no callback is made and pendingMessage is
            // left as it was.
            if (!CmsUtils.isNetworkAvailable(activity)) {
                host.enabled = false;
            } else {
                XmlReader    reader   = new XmlReader();
                List<NameValuePair> params = host.buildParams();
                params.add(new BasicNameValuePair("act", "single"));
                params.add(new BasicNameValuePair("conid", conId));
                String response   = CmsUtils.fetchContent(params, host.context, 0);
                Logger.getInstance().logDebug(ContentManager.logTag, "Recieved Online Data:" + response);
                Document doc = reader.parseXml(response);
                if (doc != null) {
                    try {
                        ArrayList<ContentItem> list = host.parseContents(reader, doc);
                        // Only a reply that parses to exactly one item is accepted; an empty or
                        // larger list ends the thread with no callback and no change of state.
                        if (list != null && list.size() == 1) {
                            // The selected content is set before the 112 callback, so the receiver
                            // can read it when notified.
                            host.selectedContent = list.get(0);
                            EAGCMIntentService.pendingMessage = "";
                            activity.callback.onResult(112, null);
                        }
                    } catch (Exception e) {
                        EAGCMIntentService.pendingMessage = "";
                        activity.callback.onResult(113, null);
                    }
                } else {
                    EAGCMIntentService.pendingMessage = "";
                    activity.callback.onResult(113, null);
                }
            }
        } catch (Exception e) {
            EAGCMIntentService.pendingMessage = "";
            activity.callback.onResult(113, null);
        }
    }
}
