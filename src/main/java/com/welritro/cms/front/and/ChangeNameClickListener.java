/*
 * Applies a name typed into an ActUserProfile dialog. A name shorter than four characters after
 * trimming is rejected with a toast, and profile.changeName is called with null. Otherwise the
 * name is uploaded, stored in AppSession and shown on screen.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.welritro.cms.front.and.core.AppSession;

class ChangeNameClickListener implements DialogInterface.OnClickListener {
    final ActUserProfile profile;

    private final EditText nameInput;

    ChangeNameClickListener(ActUserProfile profile, EditText nameInput) {
        super();
        this.profile = profile;
        this.nameInput = nameInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        String name = nameInput.getText().toString();
        // The trimmed length decides, so "  abc  " (3) is rejected while "abcd" (4) passes.
        if (name.trim().length() < 4) {
            dialog.cancel();
            Toast.makeText(profile, "please provide more than 4 characters.", Toast.LENGTH_LONG).show();
            profile.changeName(null);
        } else {
            profile.profileManager.uploadProfile(profile, name, 0, null);
            // AppSession.userName and the label take the untrimmed text, surrounding spaces
            // included.
            AppSession.userName = name;
            profile.nameText.setText(name);
            dialog.cancel();
        }
    }
}
