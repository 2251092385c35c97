/*
 * Opens a screen for the tapped entry of the ActUserProfile menu. Position 0 opens ActDownloads, 1
 * ActWishlist and 2 ActMyPage, 3 calls openmail, and any other position does nothing.
 */
package com.welritro.cms.front.and;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class UserProfileItemClickListener implements AdapterView.OnItemClickListener {
    final ActUserProfile profile;

    UserProfileItemClickListener(ActUserProfile profile) {
        this.profile = profile;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        switch (position) {
            case 0:
                Intent intent = new Intent(profile.getApplicationContext(), ActDownloads.class);
                // The intents use the application context, which has no task, so
                // FLAG_ACTIVITY_NEW_TASK is needed. SINGLE_TOP reuses the target when it is
                // already on top instead of starting a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                profile.startActivity(intent);
                break;
            case 1:
                Intent intent1 = new Intent(profile.getApplicationContext(), ActWishlist.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                profile.startActivity(intent1);
                break;
            case 2:
                Intent intent2 = new Intent(profile.getApplicationContext(), ActMyPage.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                profile.startActivity(intent2);
                break;
            case 3:
                // Position 3 starts nothing here; the profile activity handles it in openmail.
                profile.openmail();
                break;
        }
    }
}
