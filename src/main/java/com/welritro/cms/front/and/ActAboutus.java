/*
 * Shows an about screen with a fixed legal notice, the version from AppConfig and an underlined
 * help address, under a toolbar that takes its title from ContentItem.aboutLabel and gets a back
 * button. The methods taking a View send the user to a browser page or to an app that can send a
 * plain-text message. The options menu closes the screen on home, or opens search, my page or my
 * downloads.
 */
package com.welritro.cms.front.and;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.AppConfig;
import com.welritro.cms.front.and.core.CmsUtils;
import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;

public class ActAboutus extends android.support.v7.app.AppCompatActivity {
	
	ArrayList<String> items = new ArrayList<>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.n_layout_aboutus);
		setupToolbar();
		
		TextView legalText  		= (TextView) findViewById(R.id.about_txt1);
		legalText.setText("Nimbus Arcade \u00a92015 Nimbus Games Inc. Nimbus and the Nimbus logo are trademarks of Nimbus Games Inc.");
		
		TextView versionText  	= (TextView) findViewById(R.id.about_ver);
		versionText.setClickable(true);
		// AppConfig.versionText is read once, when the screen is created, so a later change to it
		// does not show until the screen is opened again.
		versionText.setText("Version : " + AppConfig.versionText);
		
		TextView helpLink   = (TextView) findViewById(R.id.about_email);
		helpLink.setClickable(true);
		SpannableString spanString = new SpannableString("help.nimbus.example");
		// The span runs from index 0 to the string's length, so every character is underlined.
		// Making the view clickable does not open anything by itself.
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		helpLink.setText(spanString);
	}

	private void setupToolbar() {
		Toolbar myToolbar 		= (Toolbar) findViewById(R.id.toolbar);
		myToolbar.setTitle(ContentItem.aboutLabel);
		CmsUtils.setupBackToolbar(this, myToolbar);
		
	}
	public void openpage(View v){
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://help.nimbus.example"));
		startActivity(browserIntent);
	}
	
	public void openmail(View v){
		// ACTION_SEND with type text/plain lets the system offer any app that accepts plain text,
		// not only mail apps. EXTRA_EMAIL takes an array of addresses, so the single recipient is
		// wrapped in a one-element array.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"servicedesk@studio.example"});

		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

		emailIntent.setType("text/plain");

		startActivity(emailIntent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actionb_inner_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		// Every id returns true, including ids no case matches, so the menu event is always
		// reported as handled.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.apti_search_inner:
			intent = new Intent(this, ActSearch.class);
			// SINGLE_TOP reuses the search screen when it is already on top of the stack instead
			// of stacking a second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.apti_mypage_inner:
			intent = new Intent(this, ActMyPage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.apti_mydwnld_inner:
			intent = new Intent(this, ActMyDownloads.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		}
		return true;
	}

	/**
	 * Android calls this only for the changes the manifest declares as handled. Any other change
	 * recreates the activity instead.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
}
