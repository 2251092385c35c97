/*
 * Ok button handler for the error dialog that SearchHandler builds for message code 4. Pressing it
 * finishes the search activity through the handler.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class SearchErrorDismissListener implements DialogInterface.OnClickListener {
    final SearchHandler handler;

    SearchErrorDismissListener(SearchHandler searchhandler) {
        handler = searchhandler;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        handler.finishActivity();
    }
}
