/*
 * Key listener for a dialog on the terms activity. It consumes the menu and search keys and turns
 * the back key into a jump to the home screen, so none of these three keys reach the dialog's own
 * handling.
 */
package com.velteno.libterms.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

class BackToHomeKeyListener implements DialogInterface.OnKeyListener {
    final TermsActivity activity;

    BackToHomeKeyListener(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU || event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Down and up both arrive here: home starts once, on up, and the dialog gets neither.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                // NEW_TASK lets the home intent start in its own task rather than on the
                // activity's task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
            return true;
        }

        // Any other key returns false, so the dialog handles it as usual.
        return false;
    }
}
