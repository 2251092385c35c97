/*
 * Shows one text content item. The item id comes from the CONTENT_WIDGET intent extra and is
 * resolved through ContentManager.findContent. onCreate puts the item's description in a TextView
 * and renders the item's expiry field as HTML in a WebView with JavaScript turned off. It also
 * styles the support action bar with an up button. The options menu either closes the screen or
 * opens the other store screens, and the toast and dialog helpers report messages to the user.
 */
package com.welritro.cms.front.and;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.AppConfig;
import com.welritro.cms.front.and.core.FileDownloader;
import com.welritro.cms.front.and.model.ContentItem;

public class ActTextItem extends android.support.v7.app.AppCompatActivity {

	private com.welritro.cms.front.and.core.ContentManager contentManager = null;
	private ContentItem item = null;
	/**
	 * Static, so each new instance replaces the handler of the previous one.
	 */
	private static Handler handler = null;
	Button buyButton = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView; Android throws if a window feature is requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		contentManager = com.welritro.cms.front.and.core.ContentManager.getInstance(this);
		Intent intent = getIntent();

		String itemId = intent.getStringExtra("CONTENT_WIDGET");
		// Precondition: the intent must name an item that findContent can resolve, because
		// currentItem is dereferenced below without a null check.
		item = contentManager.findContent(itemId, false);
		
		setContentView(R.layout.n_layout_textitem);
		handler = new TextItemHandler(this);
		
		final android.support.v7.app.ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			// The background is built from a color resource fetched as a drawable.
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.apt_col_actionbar));
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayUseLogoEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}		
		
		ContentItem currentItem = item;
		TextView titleText = (TextView)findViewById(R.id.itvTextView);
		titleText.setText(currentItem.description);
		
		WebView wv = (WebView) findViewById(R.id.itvwebView);
        // Script execution stays off, so the HTML is only rendered, while images in it still load.
        wv.getSettings().setJavaScriptEnabled(false);
        wv.getSettings().setLoadsImagesAutomatically(true);
        // The item's expiry field supplies the HTML body, decoded as UTF-8.
        wv.loadData(currentItem.expiry,"text/html", "UTF-8");
        
	}
	
	public void onDestroy(){
		super.onDestroy();
		
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.actionb_inner_menu, menu);
	    return true;
	}
	
	   /**
	    * Every item returns true, so unknown ids are consumed rather than passed to the
	    * superclass.
	    */
	   public boolean onOptionsItemSelected(MenuItem item) {
	    	
	    	switch(item.getItemId())
	    	{
	    		case android.R.id.home:
	    			finish();
	    			break;
	    		
	    		case R.id.apti_search_inner:
	    			Intent myintent = new Intent(this,ActSearch.class);
	                myintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	        		startActivity(myintent);
	    		break;

	    		case R.id.apti_mypage_inner:
	    			myintent = new Intent(this,ActMyPage.class);
	                myintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	        		startActivity(myintent);
	    		break;
	    		
	    		case R.id.apti_mydwnld_inner:
	    			myintent = new Intent(this,ActMyDownloads.class);
	                myintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	        		startActivity(myintent);
	    		break;
	    		
	    		case R.id.apti_aboutusinner:
	    			myintent = new Intent(this,ActAboutus.class);
	                myintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	        		startActivity(myintent);
	    		break;
	    		
	    	}
	       
	        return true;
	    }
	
	   public void onConfigurationChanged(Configuration newConfig) {
	       super.onConfigurationChanged(newConfig);
	       
	   }
	   
	   	final void startDownload() {
		String purchaseUrl = "";
		if (purchaseUrl != "") {
			showToast("This item will be downloaded shortly!");
			// The download parameters travel as intent extras: the item's expiry as FILE_PATH, an
			// empty REMOTE_PATH and the title as CONTENT_TYPE. finish then closes this screen once
			// the service has been requested.
			Intent i = new Intent(ActTextItem.this, FileDownloader.class);
			i.putExtra("FILE_PATH", item.expiry);
			i.putExtra("REMOTE_PATH", "");
			i.putExtra("CONTENT_TYPE", item.title);
			startService(i);
			finish();
		} else {
			showToast("There was an error in processing your request!");
		}

	}	   
	   
	   /**
	    * The dialog cannot be cancelled and is titled from AppConfig; any failure in showing it is
	    * swallowed.
	    */
	   void showDialog(String msg){
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(AppConfig.appTitle);
				builder.setMessage(msg).setCancelable(false)
						.setPositiveButton("Ok", new TextItemNoOpClickListener(this));
				builder.show();
			} catch (Exception e) {
				
			}
			
		}

	   /**
	    * Posts the toast work to the UI thread, so it can be called from any thread.
	    */
	   void showToast(String msg){
	        this.runOnUiThread(new TextItemToastTask(this,msg));
	   }	   

}
