package com.welritro.cms.front.and;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.welritro.cms.front.and.core.AppSession;

class ChangeNameClickListener implements DialogInterface.OnClickListener {
    final ActUserProfile profile;

    private final EditText nameInput;

    ChangeNameClickListener(ActUserProfile profile, EditText edittext) {
        super();
        this.profile = profile;
        nameInput = edittext;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        String s = nameInput.getText().toString();
        // The trimmed length must be at least 4; "abc " trims to 3 and is rejected, yet accepted
        // text is saved untrimmed.
        if (s.trim().length() < 4) {
            dialoginterface.cancel();
            Toast.makeText(profile, "please provide more than 4 characters.", Toast.LENGTH_LONG).show();
            profile.changeName(null);
        } else {
            // Profile, session name and on-screen label are updated in that order.
            profile.profileManager.uploadProfile(profile, s, 0, null);
            AppSession.userName = s;
            profile.nameText.setText(s);
            dialoginterface.cancel();
        }
    }
}
