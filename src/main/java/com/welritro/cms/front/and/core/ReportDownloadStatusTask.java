/*
 * Reports a download status and its URL to the backend on its own thread, as a "downloadstatus"
 * request built on the host's base parameters. The reply is ignored and any exception is only
 * printed, so the caller learns nothing of the outcome.
 */
package com.welritro.cms.front.and.core;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Background task to report download status to backend.
 */
class ReportDownloadStatusTask implements Runnable {

    private final String status;
    private final String url;
    final ContentManager host;

    ReportDownloadStatusTask(ContentManager host, String status, String url) {
        this.host = host;
        this.status = status;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            List<NameValuePair> props = host.buildParams();
            props.add(new BasicNameValuePair("act", "downloadstatus"));
            props.add(new BasicNameValuePair("dstatus", status));
            props.add(new BasicNameValuePair("url", url));

            CmsUtils.fetchContent(props, host.context, 0);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
