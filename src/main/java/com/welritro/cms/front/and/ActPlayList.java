/*
 * Lists the active downloads in a PlayListAdapter and lets the user act on them. onCreate hides
 * the status line, builds the list and click listener, then calls
 * ContentManager.loadActiveDownloads with this activity's result callback. showEmptyState swaps
 * the list for a "No Items found" message when the adapter's list is empty. updateDownloadStatus
 * writes status "4" for an item to the downloader's keystore and reports the same code through
 * ContentManager. confirmDelete asks the user before a deletion, passing the row index to the Yes
 * listener. The handler and list view are static and are replaced by each new instance.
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
import com.welritro.cms.front.and.core.AppConfig;
import com.welritro.cms.front.and.core.CmsUtils;
import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;
import java.util.HashMap;

public class ActPlayList extends android.support.v7.app.AppCompatActivity {
	
	private ArrayList<ContentItem> items;
	
	/**
	 * Public because showEmptyState, and code outside this class, read its items list directly.
	 */
	public PlayListAdapter adapter;
	public static int selectedPosition = 0;
	com.welritro.cms.front.and.core.ContentManager contentManager = null;
	public com.welritro.cms.front.and.core.ResultCallback resultHandler = null;
	public static ListView listView ;
	public static PlayListHandler handler = null;
	LinearLayout loadingLayout = null;
	public TextView statusText ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.n_layout_screen_mycontent);
		setupToolbar();
		statusText = (TextView) findViewById(R.id.n_screen_mycontent_textview);
		statusText.setVisibility(View.GONE);
		// Any setup failure is printed and swallowed, leaving a partly built screen.
		try{
			resultHandler = new PlayListResultCallback();
			contentManager = com.welritro.cms.front.and.core.ContentManager.getInstance(this);
			handler = new PlayListHandler(this);
			items = new ArrayList<ContentItem>();
			loadingLayout = (LinearLayout)findViewById(R.id.n_screen_mycontent_loading);
			listView = (ListView) findViewById(R.id.n_screen_mycontent_listview);
			adapter = new PlayListAdapter(this,this,items);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new PlayListItemClickListener(this));
			contentManager.loadActiveDownloads(this, resultHandler);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Acts only when the adapter exists and its list is empty; otherwise nothing changes. The
	 * loading area becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
	 * Exceptions, for example when called before the views are found, are swallowed.
	 */
	final void showEmptyState(){
		try{
			if((adapter != null) && (adapter.items.size()==0)){
				listView.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.INVISIBLE);
				statusText.setText("No Items found");
				statusText.setVisibility(View.VISIBLE);
			}
		}catch(Exception e){
			
		}
		
		
	}
	
	/**
	 * A null item does nothing. The keystore write happens before the report, and any exception is
	 * swallowed, so a failed report can leave the keystore already updated.
	 */
	void updateDownloadStatus(ContentItem citem){
		try{
			if(citem!=null){
				// The request map carries the item's dealId under "contentID" and the status
				// string "4" under "downloadStatus".
				HashMap<String, String> req = new HashMap<String, String>();
				req.put("contentID", citem.dealId);
				req.put("downloadStatus", "4");
				// The local variable shadows the field and is fetched with the application context
				// instead of the activity.
				com.welritro.cms.front.and.core.ContentManager contentManager = com.welritro.cms.front.and.core.ContentManager.getInstance(getApplicationContext());
				contentManager.getDownloader().updateKeystoreItem(req);
				contentManager.reportDownloadStatus(citem.dealId, "4");				
			}
			
		}catch(Exception e){
			
		}

	}
	
	private void setupToolbar(){
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("My Store");
		CmsUtils.setupBackToolbar(this, toolbar);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.actionb_inner_menu, menu);
	    return true;
	}
	
	   /**
	    * Every item returns true. On this screen the downloads entry opens ActPlayList, so with
	    * SINGLE_TOP it reuses this instance when it is on top.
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
	    			myintent = new Intent(this,ActPlayList.class);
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
	   
	   void showMessage(String msg){
	        this.runOnUiThread(new PlayListToastTask(this,msg));
	  }
	   
	  /**
	   * The dialog cannot be dismissed except through Ok; failures are swallowed.
	   */
	  void showDialog(String msg){
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(AppConfig.appTitle);
			builder.setMessage(msg).setCancelable(false)
					.setPositiveButton("Ok", new PlayListNoOpClickListener(this));
			builder.show();
		} catch (Exception e) {
			
		}	  
	  }

	// Posts a message of the given type to the screen's handler.
	static void sendMessage(String msg,int type){
		Message message = Message.obtain(handler, type);
		message.obj = msg;
		handler.sendMessage(message);
	}
	
	/**
	 * The dialog cannot be cancelled, so the user has to choose Yes or No. The Yes listener
	 * receives the index that was passed in. Unlike showDialog there is no try block, so
	 * exceptions from creating or showing the dialog propagate to the caller.
	 */
	public void confirmDelete(final int index){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Delete Item")
		.setMessage("Are you sure to delete this item , file will be deleted permanently from the Phone storage").setCancelable(false)
		.setPositiveButton("Yes", new PlayListDeleteConfirmListener(this,index))
		.setNegativeButton("No", new PlayListCancelListener(this));
		
		AlertDialog dialog = builder.create();
		dialog.show();
		
	}
	
}
