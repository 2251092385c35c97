/*
 * Routes taps on a menu list to account screens. Position 0 opens the account screen titled
 * Vouchers, and 1 opens the same screen titled My Account. Position 2 opens the registration form
 * for access level 0 and the profile otherwise. Other positions do nothing.
 */
package com.welritro.cms.front.and;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welritro.cms.front.and.core.AppSession;

class WishlistItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final ActWishlist wishlist;

	WishlistItemClickListener(ActWishlist activity) {
		wishlist = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		switch (position) {
		case 0:
			intent = new Intent(wishlist, ActMyAccount.class);
			// SINGLE_TOP reuses the account screen when it is already on top instead of stacking
			// another.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("PAGETITLE", "Vouchers");
			wishlist.startActivity(intent);

			break;
		case 1:
			intent = new Intent(wishlist, ActMyAccount.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("PAGETITLE", "My Account");
			wishlist.startActivity(intent);

			break;
		case 2:
			if (AppSession.accessLevel == 0) {
				intent = new Intent(wishlist, ActUserRegForm.class);
				// The registration form is started without SINGLE_TOP, unlike the other targets.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				wishlist.startActivity(intent);
			}
			else {
				intent = new Intent(wishlist, ActUserProfile.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				wishlist.startActivity(intent);
			}
			break;
		}
	}
}
