/*
 * Posts a comment on its own thread. When a network is available, it adds act=postcomment, the
 * screen's content id and the comment text to the manager's base parameters, then sends them
 * through CmsUtils.fetchContent. With no network, run returns without sending anything and without
 * telling the screen.
 */
package com.welritro.cms.front.and.core;

import com.welritro.cms.front.and.ActComments;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class CommentPoster extends Thread {

    private final ActComments comments;
    private final String text;
    final ContentManager host;

    CommentPoster(ContentManager host, ActComments comments, String text) {
        this.host = host;
        this.comments = comments;
        this.text = text;
    }

    @Override
    public void run() {
        // The network check uses the comments activity as its context, but the request itself is
        // sent with the manager's context.
        if (CmsUtils.isNetworkAvailable(comments)) {
            List<NameValuePair> params = host.buildParams();
            params.add(new BasicNameValuePair("act", "postcomment"));
            params.add(new BasicNameValuePair("appid", comments.contentId));
            params.add(new BasicNameValuePair("comment", text));
            CmsUtils.fetchContent(params, host.context, 0);
        }
    }
}
