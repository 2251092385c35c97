/*
 * Opens the page given in the "URL" intent extra in a WebView, and closes at once when the extra
 * is missing or empty. A blocking "Loading..." ProgressDialog is shown first and handed to
 * ExternPageWebClient together with this activity. The action bar gets the app colour, a logo
 * instead of a title, and an Up arrow. The options menu offers search, my page and my downloads.
 */
package com.welritro.cms.front.and;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;

import com.ea.gamestore.R;

public class ActExternPage extends android.support.v7.app.AppCompatActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.n_layout_screen_myaccount);
        String pageUrl = getIntent().getStringExtra("URL");
        // Without a URL the screen finishes before the action bar, dialog or WebView are set up.
        if (pageUrl == null || "".equals(pageUrl)) {
            finish();
        } else {
        	android.support.v7.app.ActionBar actionBar = getSupportActionBar();
			// The styling runs only when a support action bar exists.
			if (actionBar != null) {
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.apt_col_actionbar));
			
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayUseLogoEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			}		
       
		// Indeterminate and shown before loading begins; the web client gets it so it can be
		// closed later.
		ProgressDialog progressDialog = ProgressDialog.show(ActExternPage.this, "", "Loading...", true);
		WebView webView = (WebView) findViewById(R.id.n_screen_myaccount_webview);
		// JavaScript and pinch zoom with built-in controls are enabled before the page loads.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new ExternPageWebClient(this,progressDialog));
		webView.loadUrl(pageUrl);
        }
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	     super.onConfigurationChanged(newConfig);

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.actionb_inner_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.apti_search_inner:
			 Intent searchIntent = new Intent(ActExternPage.this, ActSearch.class);
             searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
             startActivity(searchIntent);
			return true;
		case R.id.apti_mypage_inner:
			 Intent mypageIntent = new Intent(ActExternPage.this, ActMyPage.class);
             mypageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
             startActivity(mypageIntent);
			return true;
		case R.id.apti_mydwnld_inner:
			 Intent mydownloadsIntent = new Intent(ActExternPage.this, ActMyDownloads.class);
             mydownloadsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
             startActivity(mydownloadsIntent);
			return true;
		// Unknown items are still reported as handled.
		default:
			return true;
		}
        }

}
