package com.welritro.cms.front.and.core;

import android.graphics.Bitmap;

import com.welritro.cms.front.and.ActUserProfile;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The Class ProfileUpdateTask.
 */
class ProfileUpdateTask extends Thread {

    /**
     * The new name.
     */
    private final String newName;

    /**
     * The image.
     */
    private final Bitmap image;

    /**
     * The profile.
     */
    private final ActUserProfile profile;

    /**
     * The context.
     */
    final ContentManager context;

    /**
     * The change type.
     */
    private final int changeType;

    /**
     * Instantiates a new profile update task.
     *
     * @param context    the context
     * @param act        the act
     * @param changetype the changetype
     * @param name       the name
     * @param image      the image
     */
    ProfileUpdateTask(final ContentManager context, final ActUserProfile act, final int changetype, final String name, final Bitmap image) {
        super();
        this.context = context;
        this.profile = act;
        this.changeType = changetype;
        this.newName = name;
        this.image = image;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        // network check
        if (!CmsUtils.isNetworkAvailable(this.profile)) {
        } else {

            // Without a network nothing is sent and nothing is reported, so the change is dropped.
            List<NameValuePair> params = context.buildParams(); // Basic
            // parameters
            params.add(new BasicNameValuePair("act", "pfupdate"));

            // change type: 0 name, 1 image
            if (changeType == 0) {
                // A changeType other than 0 or 1 still sends the request, but with only act and
                // the basic parameters.
                params.add(new BasicNameValuePair("change", "name"));
                params.add(new BasicNameValuePair("value", newName));
            } else if (changeType == 1) {
                params.add(new BasicNameValuePair("change", "image"));
                // The bitmap travels as the string from encodeBitmap in the same value field that
                // a name uses.
                params.add(new BasicNameValuePair("value", context.encodeBitmap(image)));
            }

            // The response is ignored and the profile screen receives no result.
            CmsUtils.fetchContent(params, context.context, 0);
        }
    }
}
