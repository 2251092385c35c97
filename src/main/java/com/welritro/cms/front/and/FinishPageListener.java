/*
 * OK-button listener for the ExternPageWebClient error alert; it finishes the ActExternPage that
 * the client was created for.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;

class FinishPageListener implements DialogInterface.OnClickListener {
    final ExternPageWebClient client;

    FinishPageListener(ExternPageWebClient externPageWebClient) {
        this.client = externPageWebClient;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.client.activity.finish();
    }
}
