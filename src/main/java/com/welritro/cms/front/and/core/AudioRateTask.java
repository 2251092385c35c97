package com.welritro.cms.front.and.core;

import com.welritro.cms.front.and.ActAudioItem;
import com.welritro.cms.front.and.model.ContentItem;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The Class AudioRateTask.
 */
class AudioRateTask extends Thread {

    /**
     * The audio item.
     */
    private final ActAudioItem audioItem;

    /**
     * The app.
     */
    private final ContentItem app;

    /**
     * The rating.
     */
    private final String rating;

    /**
     * The context.
     */
    final ContentManager context;

    /**
     * Instantiates a new audio rate task.
     *
     * @param context   the context
     * @param act       the act
     * @param app       the app
     * @param ratingval the rating
     */
    AudioRateTask(final ContentManager context, final ActAudioItem act, final ContentItem app, final String ratingval) {
        super();
        this.context = context;
        this.audioItem = act;
        this.app = app;
        this.rating = ratingval;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        // network check
        if (!CmsUtils.isNetworkAvailable(this.audioItem)) {
        } else {
            // Without a network nothing is sent and nothing is reported, so the rating is dropped.
            List<NameValuePair> params = context.buildParams(); // Basic
            // parameters

            params.add(new BasicNameValuePair("act", "postrate"));

            // The item's dealId is sent as appid, and its title as ctype.
            params.add(new BasicNameValuePair("appid", app.dealId));
            params.add(new BasicNameValuePair("rate", rating));
            params.add(new BasicNameValuePair("ctype", app.title));

            // The response is ignored and the activity receives no result, so it cannot tell
            // whether the rating was stored.
            CmsUtils.fetchContent(params, context.context, 0);
        }
    }
}
