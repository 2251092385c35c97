/*
 * Click listener that dismisses the InfoDialog it was built with; InfoDialog sets it on its accept
 * button.
 */
package com.velteno.libterms.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final InfoDialog dialog;

    DismissClickListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
