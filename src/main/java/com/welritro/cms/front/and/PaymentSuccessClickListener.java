/*
 * Starts the download on the ActTextItem held by TextItemHandler when Ok is pressed on the payment
 * success dialog.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class PaymentSuccessClickListener implements DialogInterface.OnClickListener {
    final TextItemHandler handler;

    PaymentSuccessClickListener(TextItemHandler textitemhandler) {
        handler = textitemhandler;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        handler.itemRef.get().startDownload();
    }
}
