/*
 * Sends a GCM registration id to the backend on its own thread, retrying until a reply counts as
 * success. An empty id sends nothing. Any exception, including one from a failing fetch, is
 * printed and ends the task without further retries.
 */
package com.welritro.cms.front.and.core;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Background task to register GCM token with backend.
 */
class RegisterGcmTask implements Runnable {

    private final String gcmId;
    final ContentManager host;

    RegisterGcmTask(ContentManager host, String gcmId) {
        this.host = host;
        this.gcmId = gcmId;
    }

    @Override
    public void run() {
        try {
            if (gcmId.length() > 0) {
                List<NameValuePair> props = host.buildParams();
                props.add(new BasicNameValuePair("act", "gcmreg"));
                props.add(new BasicNameValuePair("gcmregid", gcmId));

                boolean success = false;
                int retry = 0;
                // At most three requests are made. A reply counts as success when it contains "ok"
                // anywhere, ignoring case, and success ends the loop early.
                while (!success && retry < 3) {
                    retry++;
                    String response = CmsUtils.fetchContent(
                            props, host.context, 0);
                    if (response.toLowerCase(Locale.ENGLISH).indexOf("ok") > -1) {
                        success = true;
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
