/*
 * Search screen: a SearchView in the action bar takes the query and the results appear in a
 * QuiltView fed by an ItemListAdapter. While the user types, fewer than 3 characters shows a hint
 * in the status line. Submitting 3 or more characters stores the query in the static searchString,
 * posts a type 6 message to the handler, starts ContentManager.runSearch for this activity and
 * hides the keyboard. A tapped result opens a content popup through openItem. The handler and the
 * query string are static and are shared with code outside the activity.
 */
package com.welritro.cms.front.and;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.AppConfig;
import com.welritro.cms.front.and.core.CmsUtils;
import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.cms.front.controls.QuiltView;

@SuppressLint("NewApi")
public class ActSearch extends android.support.v7.app.AppCompatActivity implements SearchView.OnQueryTextListener{
	
	private SearchView searchView;
	com.welritro.cms.front.and.core.ContentManager contentManager = null;
	ItemListAdapter adapter = null;
	QuiltView quiltView = null;
	LinearLayout progressView = null;
	public com.welritro.cms.front.and.core.ResultCallback resultHandler = null;
	public static SearchHandler handler = null;
	/**
	 * Static, so it keeps the last submitted query even after this activity is gone.
	 */
	public static String searchString = "";
	private TextView statusText = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		contentManager = com.welritro.cms.front.and.core.ContentManager.getInstance(this);
		setContentView(R.layout.n_layout_screen_search);
		setupToolbar();
		resultHandler = new SearchResultCallback();
		handler = new SearchHandler(this);
		statusText= (TextView)findViewById(R.id.n_screen_search_textview);
		adapter = new ItemListAdapter(this,null);
		quiltView = (QuiltView)findViewById(R.id.n_screen_search_quiltview);
		quiltView.setChildPadding(2);
		quiltView.setAdapter(adapter);
		progressView = (LinearLayout)findViewById(R.id.n_screen_search_loading);
		// Hidden at start; it still takes up space, since it is INVISIBLE rather than GONE.
		progressView.setVisibility(View.INVISIBLE);
		showStatus("");
		quiltView.setOnClickListener(new SearchItemSelectListener(this));
        
	}
	
	   /**
	    * Only the home button is handled here, by closing the screen; every other item goes to the
	    * superclass.
	    */
	   public boolean onOptionsItemSelected(MenuItem item) {
	    	
	    	switch(item.getItemId())
	    	{
	    		case android.R.id.home:
	    			finish();
	    		return true;
	    		
	    		default:
	    			
	    	}
	       
	        return super.onOptionsItemSelected(item);
	    }
	   
	   
	   void openItem(ContentItem item){
			
			// The item's own view is passed as the anchor for the popup.
			com.welritro.cms.front.and.core.ContentManager.showContentPopup(item, ActSearch.this,item.view);

		}

	   /**
	    * The SearchView is created in code with the action bar's themed context, kept expanded
	    * rather than iconified, and shown permanently as the menu item's action view. If the
	    * support action bar is missing, the exception is printed and the menu is still displayed.
	    */
	   public boolean onCreateOptionsMenu(Menu menu)
	    {
	    	super.onCreateOptionsMenu(menu);
			
	    	try{
				MenuItem item = null;
				searchView = new SearchView(getSupportActionBar().getThemedContext());
				searchView.setIconifiedByDefault(false);
				searchView.setOnQueryTextListener(this);
				item = menu.add("Search");
				item.setIcon(R.drawable.ab_bottom_solid_aptifun)
				.setActionView(searchView)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				searchView.requestFocusFromTouch();
			}catch(Exception e){
				e.printStackTrace();
			}
			
			return true;
			
	    }
	   
	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// An empty title leaves the toolbar space to the search field.
		toolbar.setTitle("");
		CmsUtils.setupBackToolbar(this, toolbar);
	}
	
	/**
	 * Only the length decides the status: "ab" (2 characters) shows the hint, and "abc" (3) clears
	 * it. Returning true marks the change as handled.
	 */
	public boolean onQueryTextChange(String newText) {
		if(newText==""){
			showStatus("");
		}
		if(newText.length()<3){
			showStatus("Please Enter at least 3 characters");
		}else{
			showStatus("");
		}
		return true;
	}
	
	/**
	 * Passing "" hides the status line; any other text is shown.
	 */
	final void showStatus(String text){
		if(text=="")
		{
			statusText.setVisibility(View.GONE);
		}else{
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(text);			
		}

	}
	
	/**
	 * A query shorter than 3 characters returns false and nothing is started, leaving the
	 * SearchView's default submit handling in place. For "abc", the status reads "Searching for
	 * abc", the search starts and true is returned.
	 */
	public boolean onQueryTextSubmit(String query) {
		boolean searchStarted = false;
		if(query.length()>=3){
			showStatus("Searching for " + query);
			// Stored before the message and runSearch, so anything reading ActSearch.searchString sees
			// the new value.
			ActSearch.searchString = query;
			sendMessage("", 6);
			contentManager.runSearch(this);
			// Hides the soft keyboard so that the results are not covered.
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
			searchStarted=true;
		}
		return searchStarted;
		
	}

	// Posts a message of the given type to the screen's handler.
	static void sendMessage(String msg,int type){
		Message message = Message.obtain(handler, type);
		message.obj = msg;
		handler.sendMessage(message);
	}
	
    public void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Asks for a 32-bit RGBA surface for the window once it is attached.
      getWindow().setFormat(PixelFormat.RGBA_8888);
    }
    
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    final void showToast(String msg){
        this.runOnUiThread(new SearchToastTask(this,msg));
   }
      
    /**
     * The title comes from AppConfig; the dialog can only be closed with Ok, and failures are
     * swallowed.
     */
    final void showAlert(String msg){
    	try {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(AppConfig.appTitle);
			builder.setMessage(msg).setCancelable(false).setPositiveButton("Ok", new SearchNoOpClickListener(this));
			builder.show();
    	}catch(Exception e){
    		
    	}
    }
 
    
}
