/*
 * Runs a search on its own thread using the static search string held by ActSearch, stores the
 * parsed results in the shared ContentManager's widgetList, and reports 101 or 102 through the
 * activity's resultHandler. The request adds the search action, the string, and loaded set to "0"
 * to the base parameters.
 */
package com.welritro.cms.front.and.core;

import com.welritro.cms.front.and.ActSearch;
import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;

/**
 * The Class SearchLoader.
 */
class SearchLoader extends Thread {

    /**
     * The act.
     */
    private final ActSearch act;

    /**
     * The context.
     */
    final ContentManager context;

    /**
     * Instantiates a new search loader.
     *
     * @param context the context
     * @param act     the act
     */
    SearchLoader(final ContentManager context, final ActSearch act) {
        super();
        this.context = context;
        this.act = act;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        // result codes: 101 results found, 102 no results or failure
        // network check
        if (!CmsUtils.isNetworkAvailable(act)) {
            act.resultHandler.onResult(102, null);
        } else {

            // Cleared before the request, so a failed parse leaves no results from an earlier
            // search; when there is no network, the old list stays.
            context.widgetList = new ArrayList<ContentItem>();
            XmlReader xmlReader = new XmlReader();

            List<NameValuePair> params = context.buildParams(); // Basic
            // parameters
            params.add(new BasicNameValuePair("act", "search"));
            params.add(new BasicNameValuePair("searchstr", ActSearch.searchString));
            params.add(new BasicNameValuePair("loaded", "0"));

            String responseString = CmsUtils.fetchContent(params, context.context, 0);
            Logger.getInstance().logDebug(ContentManager.logTag, responseString);

            try {
                Document doc = xmlReader.parseXml(responseString);
                if (doc != null) {
                    // The list reference is replaced by the parsed list.
                    context.widgetList = context.parseContents(xmlReader, doc);
                    // Results count only when at least one item was parsed, so an empty result, a
                    // null document and a thrown exception all give 102.
                    if (context.widgetList.size() > 0) {
                        act.resultHandler.onResult(101, null);
                    } else {
                        act.resultHandler.onResult(102, null);
                    }
                } else {
                    act.resultHandler.onResult(102, null);
                }
            } catch (Exception e) {
                act.resultHandler.onResult(102, null);
            }

        }
    }
}
