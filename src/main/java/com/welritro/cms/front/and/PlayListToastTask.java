package com.welritro.cms.front.and;

import android.widget.Toast;

/**
 * Runnable so a toast can be posted to the UI thread.
 */
class PlayListToastTask implements Runnable {
    final ActPlayList playList;
    private final String message;

    PlayListToastTask(ActPlayList playList, String message) {
        this.playList = playList;
        this.message = message;
    }

    @Override
    public final void run()
    {
        Toast.makeText(playList, message, Toast.LENGTH_LONG).show();
    }
}
