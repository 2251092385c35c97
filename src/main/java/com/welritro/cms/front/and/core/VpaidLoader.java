/*
 * Loads, on its own thread, the content the server returns for the vpaid action and the media
 * item's dealId. It sets the first parsed item as the shared ContentManager's currentContent and
 * then reports 115 through the media activity's resultHandler. No network, a null document, an
 * empty list and an exception while parsing all report 114.
 */
package com.welritro.cms.front.and.core;

import com.welritro.cms.front.and.ActMediaItem;
import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;

/**
 * The Class VpaidLoader.
 */
class VpaidLoader extends Thread {

    /**
     * The media item.
     */
    private final ActMediaItem mediaItem;

    /**
     * The context.
     */
    final ContentManager context;

    /**
     * Instantiates a new vpaid loader.
     *
     * @param context the context
     * @param act     the act
     */
    VpaidLoader(final ContentManager context, final ActMediaItem act) {
        super();
        this.context = context;
        this.mediaItem = act;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        // result codes: 115 content loaded, 114 loading failed
        // network check
        if (!CmsUtils.isNetworkAvailable(this.mediaItem)) {
            this.mediaItem.resultHandler.onResult(114, null);
        } else {

            // Kept local, unlike the shared lists in the other loaders, so currentContent is the
            // only ContentManager field this loader changes.
            ArrayList<ContentItem> vpaidList = new ArrayList<ContentItem>();
            XmlReader xmlReader = new XmlReader();

            List<NameValuePair> params = context.buildParams(); // Basic
            // parameters
            params.add(new BasicNameValuePair("act", "vpaid"));
            params.add(new BasicNameValuePair("cid", this.mediaItem.item.dealId));

            String responseString = CmsUtils.fetchContent(params, context.context, 0);
            Logger.getInstance().logDebug(ContentManager.logTag, responseString);

            try {
                Document doc = xmlReader.parseXml(responseString);
                if (doc != null) {
                    vpaidList = context.parseContents(xmlReader, doc);
                    if (vpaidList.size() > 0) {
                        // Only the first item is used and any further items are dropped. On every
                        // failure path currentContent keeps its previous value.
                        context.currentContent = vpaidList.get(0);
                        this.mediaItem.resultHandler.onResult(115, null);
                    } else {
                        this.mediaItem.resultHandler.onResult(114, null);
                    }
                } else {
                    this.mediaItem.resultHandler.onResult(114, null);
                }
            } catch (Exception e) {
                this.mediaItem.resultHandler.onResult(114, null);
            }
        }
    }
}
