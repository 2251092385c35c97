/*
 * Dialog button handler for ActPlayList that does nothing itself. A button press still closes the
 * dialog as usual.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class PlayListNoOpClickListener implements DialogInterface.OnClickListener {
    final ActPlayList playList;

    PlayListNoOpClickListener(ActPlayList playList) {
        this.playList = playList;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
