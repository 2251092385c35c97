/*
 * Loads an account page into a WebView by POSTing form data to AppConfig.mapApiUrl. The
 * "PAGETITLE" extra picks the mpage value: "Vouchers" gives "vouchers", "My Account" gives
 * "myaccount", and anything else, including a missing extra, leaves it empty. ContentManager's
 * query string is appended to that value, and the body is sent as UTF-8. A "Loading..."
 * ProgressDialog is handed to WebErrorClient while the page loads. The toolbar always reads "My
 * Account", whichever page is requested.
 */
package com.welritro.cms.front.and;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;

import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.AppConfig;
import com.welritro.cms.front.and.core.CmsUtils;
import com.welritro.cms.front.and.core.ContentManager;

import org.apache.http.util.EncodingUtils;

public class ActMyAccount extends android.support.v7.app.AppCompatActivity {
	/**
	 * Empty unless onCreate matches one of the two exact titles; the match is case-sensitive.
	 */
	private String pageName="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.n_layout_screen_myaccount);
		Intent intent = getIntent();
	    String pageTitle = intent.getStringExtra("PAGETITLE");
	    if(pageTitle != null){
	    	if(pageTitle.equals("Vouchers")){
	    		pageName = "vouchers"; 
	    	} else if(pageTitle.equals("My Account")){
	    		pageName = "myaccount";
	    	}
	    }
	    setupToolbar();
		// Shown before the POST and passed to WebErrorClient together with this activity.
		ProgressDialog progressDialog = ProgressDialog.show(ActMyAccount.this, "", "Loading...", true);
		WebView webView = (WebView) findViewById(R.id.n_screen_myaccount_webview);		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new WebErrorClient(this,progressDialog));
		ContentManager store = ContentManager.getInstance(this);
		// For example, "Vouchers" gives "mpage=vouchers&" followed by the store's query string; an
		// unknown title gives "mpage=&" followed by the same string.
		String postData = "mpage="+pageName+"&"+ store.buildQueryString();
		// postUrl sends the bytes as the request body, so the page parameters do not appear in the
		// URL.
		webView.postUrl(AppConfig.mapApiUrl, EncodingUtils.getBytes(postData,"UTF-8"));
	}
	
	private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("My Account");
        CmsUtils.setupBackToolbar(this, toolbar);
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
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.apti_search_inner:
			 Intent searchIntent = new Intent(ActMyAccount.this, ActSearch.class);
             searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
             startActivity(searchIntent);
			return true;
		case R.id.apti_mypage_inner:
			 Intent mypageIntent = new Intent(ActMyAccount.this, ActMyPage.class);
             mypageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
             startActivity(mypageIntent);
			return true;
		case R.id.apti_mydwnld_inner:
			 Intent mydownloadsIntent = new Intent(ActMyAccount.this, ActMyDownloads.class);
             mydownloadsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
             startActivity(mydownloadsIntent);
			return true;
		case R.id.apti_aboutusinner:
                  Intent aboutusIntent = new Intent(ActMyAccount.this, ActAboutus.class);
               aboutusIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
               startActivity(aboutusIntent);
			return true;
		// Unknown items are still reported as handled, so no other handler sees them.
		default:
			return true;
		}
        }
	
}
