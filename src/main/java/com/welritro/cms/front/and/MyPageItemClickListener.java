/*
 * Routes taps on the list by position: 0 opens ActMyAccount titled "Vouchers", 1 opens it titled
 * "My Account", and 2 opens registration or profile; other positions do nothing.
 */
package com.welritro.cms.front.and;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welritro.cms.front.and.core.AppSession;

class MyPageItemClickListener implements AdapterView.OnItemClickListener {
	final ActMyPage page;
	MyPageItemClickListener(ActMyPage act) {
		page = act;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch(position){
			case 0:
				final Intent ite = new Intent(page, ActMyAccount.class);
				ite.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				ite.putExtra("PAGETITLE", "Vouchers");
				page.startActivity(ite);
				break;
			case 1:
				final Intent ite1 = new Intent(page, ActMyAccount.class);
				ite1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				ite1.putExtra("PAGETITLE", "My Account");
				page.startActivity(ite1);
				break;
			case 2:
				// Access level 0 goes to ActUserRegForm and any other value to ActUserProfile;
				// only the profile intent adds FLAG_ACTIVITY_SINGLE_TOP.
				if(AppSession.accessLevel==0){
					final Intent ite2 = new Intent(page, ActUserRegForm.class);
					ite2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					page.startActivity(ite2);
				}else{
					final Intent ite3 = new Intent(page, ActUserProfile.class);
					ite3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					page.startActivity(ite3);
				}
				break;
		}
	}
}
