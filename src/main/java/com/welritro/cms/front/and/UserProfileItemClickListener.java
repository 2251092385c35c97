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
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Positions follow the menu order: downloads, wishlist, my page, then mail; other
        // positions are ignored.
        switch (i) {
            case 0:
                Intent intent = new Intent(profile.getApplicationContext(), ActDownloads.class);
                // 0x30000000 is FLAG_ACTIVITY_NEW_TASK (0x10000000) combined with
                // FLAG_ACTIVITY_SINGLE_TOP (0x20000000).
                intent.setFlags(0x30000000);
                profile.startActivity(intent);
                break;
            case 1:
                Intent intent1 = new Intent(profile.getApplicationContext(), ActWishlist.class);
                intent1.setFlags(0x30000000);
                profile.startActivity(intent1);
                break;
            case 2:
                Intent intent2 = new Intent(profile.getApplicationContext(), ActMyPage.class);
                intent2.setFlags(0x30000000);
                profile.startActivity(intent2);
                break;
            case 3:
                profile.openmail();
                break;
        }
    }
}
