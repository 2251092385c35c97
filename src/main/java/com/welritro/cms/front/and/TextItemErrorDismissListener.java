/*
 * Ok button handler for the error dialog that TextItemHandler builds for message code 3. Pressing
 * it finishes the item activity through the handler.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class TextItemErrorDismissListener implements DialogInterface.OnClickListener {
    final TextItemHandler handler;

    TextItemErrorDismissListener(TextItemHandler textitemhandler) {
        handler = textitemhandler;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        handler.finishActivity();
    }
}
