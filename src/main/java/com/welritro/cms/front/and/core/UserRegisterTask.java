package com.welritro.cms.front.and.core;

import com.welritro.cms.front.and.ActUserRegForm;
import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The Class UserRegisterTask.
 */
class UserRegisterTask extends Thread {

    /**
     * The act.
     */
    private final ActUserRegForm act;

    /**
     * The context.
     */
    final ContentManager context;

    /**
     * Instantiates a new user register task.
     *
     * @param context the context
     * @param act     the act
     */
    UserRegisterTask(final ContentManager context, final ActUserRegForm act) {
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

        // result codes: 101 registered, 102 registration failed, 105 no network
        if (!CmsUtils.isNetworkAvailable(act)) {
            // Missing network reports 105, which is distinct from 102 for rejected input.
            act.resultHandler.onResult(105, null);
        } else if (ActUserRegForm.userName.equals("") || ActUserRegForm.email.equals("")) {
            // Empty name or email is rejected before any request is made. Both fields must be
            // non-null to reach this check.
            act.resultHandler.onResult(102, null);
        } else {
            context.widgetList = new ArrayList<ContentItem>();
            List<NameValuePair> params = context.buildParams(); // Basic
            // parameters

            params.add(new BasicNameValuePair("act", "uregister"));
            params.add(new BasicNameValuePair("name", ActUserRegForm.userName));
            params.add(new BasicNameValuePair("email", ActUserRegForm.email));
            params.add(new BasicNameValuePair("gender", ActUserRegForm.gender));
            params.add(new BasicNameValuePair("agegrp", ActUserRegForm.ageGroup));

            int attempts = 0;
            boolean resultReceived = false;

            try {
                // up to three attempts until the server answers "ok"
                while (resultReceived == false && attempts < 3) {
                    attempts = attempts + 1;
                    String responseString = CmsUtils.fetchContent(params, context.context, 0);

                    // Locale.ENGLISH keeps lower-casing independent of the device locale.
                    if (responseString.toLowerCase(Locale.ENGLISH).indexOf("ok") > -1) {
                        // Access level is raised only when a response contained "ok".
                        AppSession.accessLevel = 1;
                        resultReceived = true;
                    }
                }

                // The name is stored and 101 is reported only when an attempt returned "ok";
                // otherwise, or on an exception, 102.
                if (resultReceived) {
                    AppSession.userName = ActUserRegForm.userName;
                    // save userName for display
                    act.resultHandler.onResult(101, null);
                } else {
                    act.resultHandler.onResult(102, null);
                }
            } catch (Exception e) {
                // On an exception, AppSession.userName is left as it was.
                act.resultHandler.onResult(102, null);
            }

        }
    }

}
