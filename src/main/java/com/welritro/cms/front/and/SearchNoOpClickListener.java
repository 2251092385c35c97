package com.welritro.cms.front.and;

import android.content.DialogInterface;

/**
 * Dialog button handler for ActSearch that does nothing itself. A button press still closes the
 * dialog.
 */
class SearchNoOpClickListener implements DialogInterface.OnClickListener {
    final ActSearch search;

    SearchNoOpClickListener(ActSearch search) {
        this.search = search;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
