package com.welritro.cms.front.and;

import android.widget.Toast;

/**
 * Runnable so a toast can be posted to the UI thread; duration 1 is Toast.LENGTH_LONG.
 */
class SearchToastTask implements Runnable {
    final ActSearch search;

    private final String message;

    SearchToastTask(ActSearch search, String s) {
        super();
        this.search = search;
        message = s;
    }

    @Override
    public final void run()
    {
        Toast.makeText(search, message, 1).show();
    }
}
