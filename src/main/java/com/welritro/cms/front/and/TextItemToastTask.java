package com.welritro.cms.front.and;

import android.widget.Toast;

/**
 * Runnable so a toast can be posted to the UI thread.
 */
class TextItemToastTask implements Runnable {
    final ActTextItem item;

    private final String message;

    TextItemToastTask(ActTextItem item, String message) {
        this.item = item;
        this.message = message;
    }

    @Override
    public final void run()
    {
        Toast.makeText(item, message, Toast.LENGTH_LONG).show();
    }
}
