/*
 * Dialog button handler for ActTextItem that does nothing itself. A button press still closes the
 * dialog.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class TextItemNoOpClickListener implements DialogInterface.OnClickListener {
    final ActTextItem item;

    TextItemNoOpClickListener(ActTextItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
