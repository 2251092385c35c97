package com.welritro.cms.front.and;

import android.widget.Toast;

/**
 * Shows a long toast; it must be posted to the UI thread.
 */
class DownloadsToastRunnable implements Runnable {
    final ActDownloads owner;
    private final String message;

    DownloadsToastRunnable(ActDownloads downloads, String str) {
        this.owner = downloads;
        this.message = str;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner, this.message, Toast.LENGTH_LONG).show();
    }
}
