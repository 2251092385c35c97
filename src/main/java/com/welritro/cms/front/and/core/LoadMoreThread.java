/*
 * Fetches the next batch for the inner screen's current item on its own thread, sending its dealId
 * as "cgr", its scrollType, and its count as "loaded". Parsed items replace host.secondaryList,
 * and new ones are appended to host.contentList. The callback gets 103 when at least one newly
 * added item is a regular entry, and 104 when none arrived or there is no network. Any exception
 * gives 102. A 104 after a fetch also sets the item's pageIndex to zero.
 */
package com.welritro.cms.front.and.core;

import com.welritro.cms.front.and.ActAptifunInner;
import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;

/**
 * Background task to load more result items and notify result via callback.
 */
class LoadMoreThread extends Thread {

    private final ActAptifunInner innerActivity;
    final ContentManager host;

    LoadMoreThread(ContentManager host, ActAptifunInner innerActivity) {
        this.host = host;
        this.innerActivity = innerActivity;
    }

    @Override
    public void run() {
        try {
            host.enabled = true;
            if (!CmsUtils.isNetworkAvailable(innerActivity)) {
                innerActivity.callback.onResult(104, null);
                host.enabled = false;
            } else {
                host.enabled = true;
                // Unlike LoadMoreHomeThread, this keeps an existing secondaryList and creates one
                // only when it is null.
                if (host.secondaryList == null) host.secondaryList = new ArrayList<>();
                XmlReader reader = new XmlReader();
                List<NameValuePair> params = host.buildParams();
                params.add(new BasicNameValuePair("act", "more"));
                params.add(new BasicNameValuePair("cgr", innerActivity.item.dealId));
                params.add(new BasicNameValuePair("scrolltype", innerActivity.item.scrollType));
                params.add(new BasicNameValuePair("loaded", String.valueOf(innerActivity.item.count)));
                String response   = CmsUtils.fetchContent(params, host.context, 0);
                Logger.getInstance().logDebug(ContentManager.logTag, response);
                Document doc = reader.parseXml(response);
                host.secondaryList = host.parseContents(reader, doc);

                if (host.secondaryList != null && host.secondaryList.size() > 0) {
                    // realCount counts only new items whose displayType is neither "group" nor
                    // "textfeed", compared without case. For example, a batch of two new group
                    // items and one entry already present gives realCount 0. The screen is then
                    // told 104 even though the two groups were appended.
                    int realCount = 0;
                    for(int i = 0; i < host.secondaryList.size(); i++) {
                        if (!host.contentList.contains(host.secondaryList.get(i))) {
                            ContentItem item = host.secondaryList.get(i);
                            if(!item.displayType.equalsIgnoreCase("group")
                                    && !item.displayType.equalsIgnoreCase("textfeed")) {
                                realCount++;
                            }
                            // Group and textfeed items are still appended to contentList; they
                            // just do not count toward realCount.
                            host.contentList.add(item);
                        }
                    }
                    if (realCount == 0) {
                        //All loaded
                        innerActivity.item.pageIndex = 0;
                        innerActivity.callback.onResult(104, null);
                    } else {
                        innerActivity.callback.onResult(103, null);
                    }
                } else {
                    innerActivity.item.pageIndex = 0;
                    innerActivity.callback.onResult(104, null);
                }
            }
        } catch (Exception ex) {
            Logger.getInstance().logError(ContentManager.logTag, ex);
            try {
                innerActivity.callback.onResult(102, null);
            } catch (Exception e1) {
                // ignore.
            }
        }
    }
}
