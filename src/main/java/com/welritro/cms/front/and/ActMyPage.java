/*
 * Shows a fixed two-entry account menu, "Add Vouchers" and "My Account", in a list backed by
 * MyPageAdapter, with MyPageItemClickListener reacting to taps. onCreate fills the list, attaches
 * the adapter, sets up a back-navigating toolbar titled "My Account" and then registers the click
 * listener. The options menu either closes the screen or opens the search, account, downloads or
 * about screens, just as the other inner screens do.
 */
package com.welritro.cms.front.and;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.CmsUtils;

import java.util.ArrayList;

public class ActMyPage extends android.support.v7.app.AppCompatActivity {
	
	
	/**
	 * Created when the field is declared, so onCreate only appends the entries.
	 */
	ArrayList<String> items = new ArrayList<String>();
	MyPageAdapter adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.n_layout_screen_mypage);
		ListView lv = (ListView)findViewById(R.id.n_screen_mypage_listview);
		// The order of insertion fixes the row positions: "Add Vouchers" is position 0 and "My
		// Account" is position 1.
		items.add("Add Vouchers");
		items.add("My Account");
		adapter = new MyPageAdapter(this,this,items);
		lv.setAdapter(adapter);
		setupToolbar();
		lv.setOnItemClickListener(new MyPageItemClickListener(this));
		
	}
	
	private void setupToolbar(){
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("My Account");
		CmsUtils.setupBackToolbar(this, toolbar);
	}
	
	
	   public boolean onCreateOptionsMenu(Menu menu) {
		    MenuInflater inflater = getMenuInflater();
		    inflater.inflate(R.menu.actionb_inner_menu, menu);
		    return true;
		}
		
		   /**
		    * Returns true for every item, so unknown ids are consumed as well. Choosing the
		    * account entry starts ActMyPage with SINGLE_TOP, which reuses this instance when it is
		    * on top instead of opening a copy.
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
		
		   /**
		    * Only delegates; Android calls it just for the configuration changes the manifest
		    * declares as handled by the activity.
		    */
		   public void onConfigurationChanged(Configuration newConfig) {
		       super.onConfigurationChanged(newConfig);
		   }
		
	   
	
}
