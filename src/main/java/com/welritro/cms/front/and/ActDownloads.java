/*
 * Hosts the downloads screen: a ViewPager with three DownloadsFragment tabs (downloaded,
 * downloading, all) under a SlidingTabLayout, plus a binding to the FileDownloader service. Item
 * actions take a list position: open, pause and resume call the bound downloader or read
 * FileDownloader.downloads, and delete first asks for confirmation. Intent extras pick the opening
 * tab and can show a network error dialog. Results reach the screen through MyResultReceiver,
 * which reloads active downloads and refreshes the downloading tab. The static downloadHandler is
 * set up for notifyHandler.
 */
package com.welritro.cms.front.and;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.AppConfig;
import com.welritro.cms.front.and.core.CmsUtils;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.core.DownloadItem;
import com.welritro.cms.front.and.core.FileDownloader;
import com.welritro.cms.front.and.core.ResultCallback;
import com.welritro.cms.front.controls.SlidingTabLayout;

public class ActDownloads extends android.support.v7.app.AppCompatActivity {
	/**
	 * This is static so notifyHandler can reach it. Each onCreate replaces it with a handler for the
	 * new screen.
	 */
	public static DownloadsHandler downloadHandler = null;
	/**
	 * Created with this activity when the field is initialised, so the connection callbacks can
	 * set downloader and bound on this instance.
	 */
	private ServiceConnection serviceConnection = new DownloadServiceConnection(this);
	/**
	 * Only pauseDownload checks this for null; openDownload and resumeDownload rely on their catch
	 * blocks if the service is not connected yet.
	 */
	public FileDownloader downloader;
	/**
	 * onDestroy unbinds only while this is true.
	 */
	public boolean bound = false;
	public MyResultReceiver receiver;
	ContentManager contentLoader = null;
	Handler handler;
	public ResultCallback resultHandler=null;
	public DownloadsPagerAdapter pagerAdapter;
	public ViewPager pager;
	DownloadsFragment downloadedFragment=null;
	DownloadsFragment downloadingFragment=null;
	DownloadsFragment allDownloadsFragment=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		boolean showDownloadedList=false;
		boolean showNetworkError=false;
		// The tabs are built anew on every creation, so the fragment manager restores none: a
		// restored tab would be shown in place of the new one and keep the old activity.
		super.onCreate(null);
		handler=new Handler();
		Intent intent = getIntent();
		if (intent != null) {
			// Each extra defaults to false when absent, so a plain launch opens no forced tab and
			// shows no error dialog.
			showDownloadedList = intent.getBooleanExtra("ShowDwnloaded", false);
			showNetworkError = intent.getBooleanExtra("downloadfail", false);
		}
		
		
		setContentView(R.layout.n_layout_downloads_viewpager);
		setupToolbar();
		
		// The image loader is set up before the pager fragments are created, as they may display
		// images.
		ContentManager.initImageLoader(getApplicationContext());
		Intent downloadServiceIntent = new Intent(this, FileDownloader.class);
		downloadServiceIntent.putExtra("receiver", receiver);
		// BIND_AUTO_CREATE starts the service if it is not running. The connection arrives later,
		// so downloader can still be null for the rest of onCreate.
		bindService(downloadServiceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
		resultHandler = new DownloadsResultCallback();
		contentLoader = ContentManager.getInstance(this);
		// Replaces the static handler, so notifyHandler now sends to this screen.
		downloadHandler = new DownloadsHandler(this);
        pagerAdapter = new DownloadsPagerAdapter(this, getSupportFragmentManager(), this.getApplicationContext());
        // Pages are added before the adapter is given to the pager, so the pager sees all three
        // tabs from its first layout.
        pagerAdapter.addPages(this);
       pager = (ViewPager) findViewById(R.id.pager);
       pager.setAdapter(pagerAdapter);
        // Pager settings
        pager.setOffscreenPageLimit(3);
         
        // Tabs
        if(pagerAdapter!=null)
        {
        	// Page indexes: 0 is downloaded, 1 is downloading, 2 is all downloads.
        	downloadedFragment=(DownloadsFragment)pagerAdapter.getItem(0);
        	// These casts assume addPages created exactly these three pages in this order.
        	downloadingFragment=(DownloadsFragment)pagerAdapter.getItem(1);
        	allDownloadsFragment=(DownloadsFragment)pagerAdapter.getItem(2);
        	// Opening tab: with ShowDwnloaded set, page 0; otherwise any queued download selects
        	// page 1; with none, the pager stays on its default first page.
        	try{
        	if(showDownloadedList)
        	   {  pager.setCurrentItem(0,true);
        	   }
        	else if(FileDownloader.downloads!=null && FileDownloader.downloads.size()>0){
	        pager.setCurrentItem(1,true);
	       }
        	}catch(Exception e){e.printStackTrace();}
        }

        // Binding SlidingTabLayout and Viewpager
         
       SlidingTabLayout tabLayout = (SlidingTabLayout)findViewById(R.id.custom_tabs_dwn);
        // Tabs take their natural widths instead of equal shares of the strip.
        tabLayout.setDistributeEvenly(false); 
        tabLayout.setCustomTabColorizer(new BlackColorResolver(this));
        tabLayout.setViewPager(pager);
        // The error dialog is shown after the tabs are set up, so it appears over a complete
        // screen.
        if(showNetworkError){
        	showNetworkError();
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Nothing is inflated here, so the menu items handled below appear only if something else
		// adds them.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.apti_search_inner:
			 Intent searchIntent = new Intent(ActDownloads.this, ActSearch.class);
             searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
             startActivity(searchIntent);
			return true;
		case R.id.apti_mypage_inner:
			 Intent mypageIntent = new Intent(ActDownloads.this, ActMyPage.class);
             mypageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
             startActivity(mypageIntent);
			return true;
		case R.id.apti_mydwnld_inner:
			 Intent mydownloadsIntent = new Intent(ActDownloads.this, ActMyDownloads.class);
             mydownloadsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
             startActivity(mydownloadsIntent);
			return true;
		case R.id.apti_aboutusinner:
               Intent aboutusIntent = new Intent(ActDownloads.this, ActAboutus.class);
            aboutusIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(aboutusIntent);
			return true;
		
		default:
			return true;
		}
	}

	/**
	 * Asks ContentManager to load active downloads, reporting to resultHandler; failures are only
	 * printed.
	 */
	final void reloadDownloads() {
		try{
		contentLoader.loadActiveDownloads(this, resultHandler);
		}catch(Exception e){e.printStackTrace();}
	}
	
	public void openDownload(int position)
	{
		try{
			downloader.openDownloaded(position);
		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * Does not delete anything; it only shows the confirmation dialog, and the Yes listener
	 * performs the deletion.
	 */
	public void deleteDownload(int position)
	{
		try{
			deleteItem(position);
		}catch(Exception e){e.printStackTrace();}
	}
    public void showRemoveDialog(int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(ActDownloads.this);
        builder.setTitle("Delete Item");
        // setCancelable(false) means Back cannot dismiss the dialog; one of the two buttons must
        // be pressed.
        builder.setMessage("Are you sure to delete this item , file will be deleted permanently from the Phone storage").setCancelable(false).setPositiveButton("Yes", new RemoveDownloadListener(ActDownloads.this, position)).setNegativeButton("No", new RemoveCancelListener(ActDownloads.this));
        builder.create().show();
     }
    public void showNetworkError(){
        AlertDialog.Builder builder = new AlertDialog.Builder(ActDownloads.this);
        builder.setTitle("Delete Item");
        // The single button's listener receives this activity, so it can act on the screen after
        // the dialog closes.
        builder.setMessage("Hi! Something is wrong with the network connection. Please re-connect to WiFi and try the download again.").setCancelable(false).setPositiveButton("ok", new NetworkErrorDismissListener(ActDownloads.this));
        builder.create().show();
     }
    public void deleteItem(int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(ActDownloads.this);
        builder.setTitle("Delete Item");
        builder.setMessage("Are you sure to delete this item , file will be deleted permanently from the Phone storage").setCancelable(false).setPositiveButton("Yes", new DeleteItemListener(ActDownloads.this, position)).setNegativeButton("No", new DeleteItemCancelListener(ActDownloads.this));
        builder.create().show();
     }
	/**
	 * Calls the service's pauseDownload and refreshes the downloading list. It is skipped unless the
	 * service is bound and the downloading page has its adapter.
	 */
	public void pauseDownload(int position)
	{
		 try{
		if(downloader!=null && downloadingFragment!=null && downloadingFragment.downloadingAdapter!=null){
      	 downloader.pauseDownload(position);
       	 downloadingFragment.downloadingAdapter.notifyDataSetChanged();
		 }}catch(Exception e){e.printStackTrace();}
	}
	public void resumeDownload(int position)
	{
		try{
		// A position outside FileDownloader.downloads throws here and is caught below, so nothing
		// happens.
		DownloadItem downloadItem = FileDownloader.downloads.get(position);
		// An item whose status is -999 is restarted on a new StartDownloadTask thread. Any other
		// status goes to the service's retryDownload with -999 and an empty string.
		if (downloadItem.status == -999) {
		
			new Thread(new StartDownloadTask(this,downloadItem)).start();
		}else{
		
    		downloader.retryDownload(position,-999,"");
		}}catch(Exception e){e.printStackTrace();}
	}
	
	@Override
	protected void onDestroy() {
		// Unbinding a connection that was never bound throws IllegalArgumentException, which the
		// bound flag prevents.
		if (bound && serviceConnection != null)
			unbindService(serviceConnection);
		super.onDestroy();
	}

	/**
	 * Wraps the text and code in a message for the static handler, so any thread can reach the
	 * current screen; onCreate must have run first.
	 */
	static void notifyHandler(String text, int code) {
		Message msg = Message.obtain(downloadHandler, code);
		msg.obj = text;
		downloadHandler.sendMessage(msg);
	}

	void showToast(final String message) {
		// Runs through runOnUiThread, so worker threads may call it.
		runOnUiThread(new DownloadsToastRunnable(this, message));
	}

	void showDialog(String message) {
		// Any failure while building or showing the dialog is swallowed, so a failed dialog leaves
		// no trace.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(AppConfig.appTitle);
			builder.setMessage(message)
					.setCancelable(false)
					.setPositiveButton("Ok",
							new DownloadsAlertCancelListener(this));
			builder.show();
		} catch (Exception e) {
		}
	}
	
private void setupToolbar() {
	Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	toolbar.setTitle("My Downloads");
	CmsUtils.setupBackToolbar(this, toolbar);
}

	/**
	 * Passes results from the service to this screen on the thread of the handler it is given. It
	 * keeps a strong reference to the activity it was built with.
	 */
	static class MyResultReceiver extends ResultReceiver {
		final ActDownloads activity;

	    public MyResultReceiver(ActDownloads activity, Handler handler) {
	        super(handler);
	        this.activity=activity;
	   
	    
	    }

	    // Passes the result we get back from the service on to the
	    // downloads screen.
	    @Override
	    protected void onReceiveResult(int resultCode, Bundle resultData) {
	    	// Result code 2 restarts the download thread. Every result refreshes the downloading page
	    	// when it exists.
	    	if(resultCode==2)
	    	activity.reloadDownloads();
	    	if(activity.downloadingFragment!=null)
	    	activity.downloadingFragment.refresh();
	        

	    }
	}
}
