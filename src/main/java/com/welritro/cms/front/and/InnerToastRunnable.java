/*
 * When run, shows the message given at construction as a long toast in the given activity. Toast
 * needs a thread with a Looper, so it should run on the UI thread.
 */
package com.welritro.cms.front.and;

import android.widget.Toast;

class InnerToastRunnable implements Runnable {

    final ActAptifunInner activity;
    private final String message;

    InnerToastRunnable(ActAptifunInner act, String msg) {
        activity = act;
        message = msg;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

}
