package com.welritro.cms.front.and;

import android.widget.Toast;

/**
 * Runnable so a toast can be posted to the UI thread.
 */
class SearchToastTask implements Runnable {
    final ActSearch search;

    private final String message;

    SearchToastTask(ActSearch search, String message) {
        super();
        this.search = search;
        this.message = message;
    }

    @Override
    public final void run()
    {
        Toast.makeText(search, message, Toast.LENGTH_LONG).show();
    }
}
