/*
 * Fetches recommendations for the audio activity's current content item on its own thread, stores
 * them in the shared ContentManager's scrollList, and reports the outcome through the activity's
 * resultHandler. The request is the base parameters from buildParams plus the recommend action and
 * the item's dealId, title and scrollType. No network, an unparsable response, an empty result and
 * an exception while parsing all lead to the same failure code.
 */
package com.welritro.cms.front.and.core;

import com.welritro.cms.front.and.ActAudioItem;
import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;

/**
 * The Class AudioRecommendLoader.
 */
class AudioRecommendLoader extends Thread {

    /**
     * The audio item.
     */
    private final ActAudioItem audioItem;

    /**
     * The context.
     */
    final ContentManager context;

    /**
     * Instantiates a new audio recommend loader.
     *
     * @param context the context
     * @param act     the act
     */
    AudioRecommendLoader(final ContentManager context, final ActAudioItem act) {
        super();
        this.context = context;
        this.audioItem = act;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        // result codes: 106 recommendations loaded, 107 none or failure
        // network check
        if (!CmsUtils.isNetworkAvailable(this.audioItem)) {
            this.audioItem.resultHandler.onResult(107, null);
        } else {

            // Cleared before the request, so a failed parse leaves an empty list rather than items
            // from an earlier request; when there is no network, the old list stays as it was.
            context.scrollList = new ArrayList<ContentItem>();
            XmlReader xmlReader = new XmlReader();

            List<NameValuePair> params = context.buildParams(); // Basic
            // parameters
            params.add(new BasicNameValuePair("act", "recommend"));
            params.add(new BasicNameValuePair("itm", this.audioItem.contentItem.dealId));
            params.add(new BasicNameValuePair("ctyp", this.audioItem.contentItem.title));
            params.add(new BasicNameValuePair("scrolltype", this.audioItem.contentItem.scrollType));

            String responseString = CmsUtils.fetchContent(params, context.context, 0);
            Logger.getInstance().logDebug(ContentManager.logTag, responseString);

            try {
                Document doc = xmlReader.parseXml(responseString);
                if (doc != null) {
                    // Replaces the list reference instead of filling the list created above.
                    context.scrollList = context.parseContents(xmlReader, doc);
                    // An empty parsed list is reported as 107, so the handler cannot tell it apart
                    // from a null document or a thrown exception.
                    if (context.scrollList.size() > 0) {
                        this.audioItem.resultHandler.onResult(106, null);
                    } else {
                        this.audioItem.resultHandler.onResult(107, null);
                    }
                } else {
                    this.audioItem.resultHandler.onResult(107, null);
                }
            } catch (Exception e) {
                this.audioItem.resultHandler.onResult(107, null);
            }
        }
    }
}
