/*
 * Dialog button listener that, on any button, asks the owning CommentsHandler to finish its
 * activity rather than only closing the dialog.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class CommentsErrorDismissListener implements DialogInterface.OnClickListener {
    final CommentsHandler owner;

    CommentsErrorDismissListener(CommentsHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.finishActivity();
    }
}
