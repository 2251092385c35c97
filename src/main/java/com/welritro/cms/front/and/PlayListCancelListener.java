/*
 * Dialog button handler for ActPlayList. It cancels the dialog it belongs to, which also fires
 * that dialog's cancel listener if one is set.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class PlayListCancelListener implements DialogInterface.OnClickListener {
    final ActPlayList playList;

    PlayListCancelListener(ActPlayList playList) {
        this.playList = playList;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
    }
}
