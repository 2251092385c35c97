/*
 * Ok button handler for the error dialog that PlayListHandler builds for message code 4. Pressing
 * it finishes the play list activity through the handler.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class PlayListErrorDismissListener implements DialogInterface.OnClickListener {
    final PlayListHandler handler;

    PlayListErrorDismissListener(PlayListHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        handler.finishActivity();
    }
}
