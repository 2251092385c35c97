/*
 * Shows the user's downloaded content items in a list, with a loading area and a status line that
 * starts hidden. onCreate builds the views, attaches a SimpleItemAdapter over an initially empty
 * list and a click listener, posts a type 3 message to the handler, then asks ContentManager to
 * load the downloads for this activity. The handler, list view and selected position are static,
 * so code outside the activity can reach them, and the most recently created instance owns them.
 * The options menu either closes the screen or opens one of the other store screens.
 */
package com.welritro.cms.front.and;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.CmsUtils;
import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;

public class ActMyDownloads extends android.support.v7.app.AppCompatActivity {
	
	private ArrayList<ContentItem> items;
	
	public SimpleItemAdapter adapter;
	/**
	 * Static, so it is shared by every instance of this screen and is readable without a reference
	 * to the activity.
	 */
	public static int selectedPosition = 0;
	public int loadCount = 0;
	com.welritro.cms.front.and.core.ContentManager contentManager = null;
	public com.welritro.cms.front.and.core.ResultCallback callback = null;
	/**
	 * Static fields are reassigned on each onCreate, so the static sendMessage always targets the
	 * views and handler of the instance created most recently.
	 */
	public static ListView listView ;
	public static MyDownloadsHandler handler = null;
	LinearLayout placeholderView = null;
	public TextView statusText ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.n_layout_screen_mycontent);
		setupToolbar();
		statusText = (TextView) findViewById(R.id.n_screen_mycontent_textview);
		// Starts hidden; nothing in this file makes it visible again.
		statusText.setVisibility(View.GONE);
		// Any exception during setup is printed and swallowed, so the screen stays open with
		// whatever parts were built before the failure.
		try{
			callback = new MyDownloadsResultCallback();
			contentManager = com.welritro.cms.front.and.core.ContentManager.getInstance(this);
			// Must be assigned before the sendMessage call below, because sendMessage dereferences
			// this static handler.
			handler = new MyDownloadsHandler(this);
			items = new ArrayList<ContentItem>();
			placeholderView = (LinearLayout)findViewById(R.id.n_screen_mycontent_loading);
			listView = (ListView) findViewById(R.id.n_screen_mycontent_listview);
			adapter = new SimpleItemAdapter(this,items);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new MyDownloadsItemClickListener(this));
			// Posted before loading starts, so the handler sees this type 3 message before any
			// result produced by loadMyDownloads.
			sendMessage("", 3);
			contentManager.loadMyDownloads(this);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void setupToolbar(){
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("My Downloads");
		CmsUtils.setupBackToolbar(this, toolbar);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.actionb_inner_menu, menu);
	    return true;
	}
	
	   /**
	    * Every item returns true, including ids not listed, so the superclass never handles a menu
	    * event. SINGLE_TOP reuses the target activity if it is already on top, so choosing My
	    * Downloads here does not stack a second copy of this screen.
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
	   
	   /**
	    * Hands the message to the UI thread as a runnable, so it can be called from a background
	    * thread.
	    */
	   void showInfo(String msg){
	        this.runOnUiThread(new MyDownloadsToastRunnable(this,msg));
	  }
	   
	  /**
	   * The dialog cannot be dismissed by back or outside touch; only Ok closes it. Failures, such
	   * as showing it from a non-UI thread or after the window is gone, are swallowed silently.
	   */
	  void showError(String msg){
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Content Store");
			builder.setMessage(msg).setCancelable(false)
					.setPositiveButton("Ok", new NoOpClickListener(this));
			builder.show();
		} catch (Exception e) {
			
		}	  
	  }

	// Posts a message of the given type to the screen's handler.
	static void sendMessage(String msg,int type){
		// Message.obtain takes a recycled message from the pool and sets handler and what in one
		// call; the text travels in obj.
		Message message = Message.obtain(handler, type);
		message.obj = msg;
		handler.sendMessage(message);
	}

}
