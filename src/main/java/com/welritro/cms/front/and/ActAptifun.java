/*
 * Runs the home screen. onCreate clears the upgrade flag, publishes the activity in the static
 * instance and installs a new static handler. It then builds a tabbed ViewPager with a sliding tab
 * strip, registers with GcmRegistrar and passes its id to the content manager, queues message 13
 * and starts the content load. Later work reaches the screen through the static handler via
 * showMessage and notifyHandler. A progress dialog covers each single-item load until resetState
 * cancels it. The connectivity receiver is registered only between onResume and onPause, while
 * onDestroy clears the instance, flushes analytics, shuts down the downloader, drops the download
 * receiver and stops the playback service.
 */
package com.welritro.cms.front.and;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ea.gamestore.R;
import com.welritro.analytics.Analytics;
import com.welritro.cms.front.and.core.AppConfig;
import com.welritro.cms.front.and.core.AppSession;
import com.welritro.cms.front.and.core.CmsUtils;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.core.DownloadItem;
import com.welritro.cms.front.and.core.EahubConnReceiver;
import com.welritro.cms.front.and.core.FileDownloader;
import com.welritro.cms.front.and.core.Logger;
import com.welritro.cms.front.and.core.ResultCallback;
import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.cms.front.controls.SlidingTabLayout;
import com.welritro.player.playback.MediaPlaybackService;

import java.util.ArrayList;
import java.util.List;

public class ActAptifun extends android.support.v7.app.AppCompatActivity {

	/**
	 * Static so that static showMessage can reach it without an instance. It keeps the handler of
	 * the last created activity, because onDestroy does not clear it.
	 */
	private static Handler uiHandler = null;

	ViewPager viewPager;
	TabsPagerAdapter pagerAdapter;
	LayoutInflater inflater;
	PopupWindow popupWindow;

	static String logTag = "vnAptifun";

	public static int stateIdle = 0;
	/**
	 * onBackPressed reads this: 3 and 2 step the pager back one page, and any other value,
	 * including the starting 1, asks to quit.
	 */
	public static int currentTab = stateIdle + 1;
	public static ActAptifun instance = null;


	String contentId="0";
	ContentManager contentManager = null;
	public ResultCallback callback = null;

	/**
	 * The download receiver lives from onCreate to onDestroy. The connectivity receiver only lives
	 * from onResume to onPause.
	 */
	private BroadcastReceiver downloadFinishReceiver = new DownloadResultReceiver(this);
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

	Dialog loadingDialog = null;

	public int newOffset = 1;
	public int topOffset = newOffset;

	PackageManager packageManager = null;
	LinearLayout noNetworkLayout = null;
	private String extraInfo = "";

	// code for custom tab
	SlidingTabLayout tabLayout = null;
	LinearLayout contentLayout = null;
	
	ProgressDialog 			progressDialog 			= null;
	AlertDialog.Builder 	upgradeDialogBuilder 	= null;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The pages are built anew on every creation, so the fragment manager restores none: a
		// restored page would be shown in place of the new one and keep the old activity.
		super.onCreate(null);
		AppSession.upgradeAvailable = false;
		
		// Points at the most recently created home activity, until it is destroyed.
		instance = this;

		inflater =   (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		packageManager = this.getPackageManager();
		callback = new ActionStatusHandler();

		// Only broadcasts whose action is exactly "DOWNLOAD_FINISH" reach downloadFinishReceiver.
		IntentFilter downloadFinishFilters = new IntentFilter("DOWNLOAD_FINISH");
		CmsUtils.registerAppReceiver(this, downloadFinishReceiver, downloadFinishFilters);

		// The handler is static and replaced on every onCreate. showMessage must not run before
		// the first onCreate, because sendMessage on a null handler throws.
		uiHandler 		= new AptifunHandler(this);
		contentManager 	= ContentManager.getInstance(this.getApplicationContext());
		
		setContentView(R.layout.n_layout_screen_home_new);

		noNetworkLayout = (LinearLayout) findViewById(R.id.layout_no_network);
		contentLayout 	= (LinearLayout) findViewById(R.id.content_layout);

		noNetworkLayout.setVisibility(View.INVISIBLE);

		pagerAdapter 	= new TabsPagerAdapter(ActAptifun.this,getSupportFragmentManager());
		viewPager 		= (ViewPager) findViewById(R.id.n_sh_new_pgr1);

		viewPager.setAdapter(pagerAdapter);
		// A limit of 4 keeps up to four pages on each side of the current one alive, so moving
		// between tabs does not rebuild their fragments.
		viewPager.setOffscreenPageLimit(4);
		
		tabLayout 		= (SlidingTabLayout) findViewById(R.id.custom_tabs);
		tabLayout.setDistributeEvenly(false);
		AptifunColorProvider colorProvider 	= new AptifunColorProvider(ActAptifun.this);
		tabLayout.setCustomTabColorizer(colorProvider);
		
		viewPager.setPageTransformer(false, new AptifunPageTransformer(ActAptifun.this));
		
		// If the toolbar fails, the error is only printed and the rest of the screen is still
		// built.
		try {
			setupToolbar();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// register and registerGcmId share one try, so a failure in register skips sending the
			// id. Either failure is logged and screen setup continues.
			GcmRegistrar.getInstance(this.getApplicationContext()).register();
			contentManager.registerGcmId(AppSession.gcmRegistrationId);
		} catch (Exception ex) {  
			Logger.getInstance().logError(logTag, ex);
		}

		createLoadingDialog();
		// This must come after the handler is assigned above. sendMessage only queues the message,
		// so it is handled on the main looper after onCreate returns.
		showMessage("", 13);
		sendStartupBroadcast();
		hideNetworkError();
	}

	/**
	 * The four labels go into the list in a fixed order, so AboutMenuClickListener receives
	 * positions 0 to 3 in that order. Each call builds a new popup and overwrites the field.
	 */
	public void popupMenu(View view){

		List<String> menu = new ArrayList<String>();
		menu.add(ContentItem.aboutLabel);
		menu.add(ContentItem.termsLabel);
		menu.add(ContentItem.privacyLabel);
		menu.add(ContentItem.eulaLabel);
		
		popupWindow = new PopupWindow(this);

		ListView listViewMenu = new ListView(this);

		listViewMenu.setAdapter(new AptifunMenuAdapter(ActAptifun.this, this,
				0, menu));

		listViewMenu.setOnItemClickListener(new AboutMenuClickListener(ActAptifun.this));


		popupWindow.setFocusable(true); 
		// 200 dp converted to pixels, for example 400 px at density 2.0.
		popupWindow.setWidth(dpToPx(200));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); 

		popupWindow.setContentView(listViewMenu); 
		popupWindow.showAsDropDown(view); 

	}

	/**
	 * The result is density times dp, rounded. For example, 1.5 × 200 gives 300. If the resources
	 * throw, the dp value is returned unscaled, with any fraction cut off.
	 */
	public int dpToPx(float dp) {
		int px = (int)dp;
		try {
			px = Math.round(getResources().getDisplayMetrics().density * dp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return px; 
	}

	public void opensearch(View view) {
		Intent intent = new Intent(ActAptifun.this, ActSearch.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public void connectToNetwork(View v) {
		// This repeats the tail of onCreate without the startup broadcast. createLoadingDialog
		// does nothing once the dialog exists.
		createLoadingDialog();
		showMessage("", 13);
		hideNetworkError();
	}

	public void openProfile(View view) {
		// Access level 0 opens the registration form, and any other level opens the profile. Only
		// the profile intent carries SINGLE_TOP.
		if (AppSession.accessLevel==0){
			Intent intent = new Intent(this, ActUserRegForm.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		else {
			Intent intent = new Intent(this, ActUserProfile.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	private void hideNetworkError() {
		if (noNetworkLayout != null) {
			noNetworkLayout.setVisibility(View.INVISIBLE);
		}
		if (contentManager != null) {
			// Hands this activity to the content manager as the target of the load.
			contentManager.startLoadOnce(ActAptifun.this);
		}
	}

	final void openPushedCategory() {
		if (contentManager != null) {
			// The progress dialog goes up before the load starts and stays until resetState
			// cancels it. The id comes from the static EAGCMIntentService.lastSid rather than from
			// a parameter.
			showProgress();
			contentManager.loadSingleItem(ActAptifun.this, EAGCMIntentService.lastSid);
		}
	}

	void openContentFlow(String catid) {
		if (contentManager != null) {
			showProgress();
			contentManager.loadSingleItem(ActAptifun.this, catid);
		}
	}

	public void showProgress() {
		// Each call creates and stores a new dialog. resetState cancels only the one stored
		// last.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		// Not cancelable, so back does not close it. Only resetState does.
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}

	final void resetState() {
		// progressDialog is null until the first showProgress. The isShowing check skips cancel on
		// a dialog that is already gone.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	private void sendStartupBroadcast() {
		Intent startupIntent = new Intent("StartupReceiver_Manual_Start");
		// Sent through the application context with a fixed action, so any receiver registered for
		// that action gets it.
		getBaseContext().getApplicationContext().sendBroadcast(startupIntent);
	}


	@Override
	public void onBackPressed() {
		if (currentTab == 3) {
			// Tab 3 scrolls smoothly to page index 2, and tab 2 to index 1.
			viewPager.setCurrentItem(2,true);
		}
		else if (currentTab == 2) {
			viewPager.setCurrentItem(1,true);
		}
		else {
			String msg = "Do you want to quit?";

			// Any download with status 0 or 1 switches to the warning text and stops the scan. A
			// null or empty list keeps the plain quit question.
			if (FileDownloader.downloads != null && FileDownloader.downloads.size() > 0) {
				for (int i = 0; i < FileDownloader.downloads.size(); i++) {
					DownloadItem item = FileDownloader.downloads.get(i);
					if (item.status == 1 || item.status == 0) {
						msg = "Hi! You have active downloads, If you exit the download will be paused, Click Yes to continue";
						break;
					}
				}
			} 

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(AppConfig.appTitle);
			// "No" is wired as the positive button with QuitCancelListener, and "Yes" as the
			// negative button with QuitConfirmListener. If the labels change, the listeners must move
			// with them.
			builder.setMessage(msg).setCancelable(true).setPositiveButton("No",new QuitCancelListener(ActAptifun.this)).setNegativeButton("Yes", new QuitConfirmListener(ActAptifun.this));
			AlertDialog alert = builder.create();
			alert.setIcon(R.drawable.aptifun_icon);
			alert.show();

		}

	}
	
	final void notifyHandler() {
		// Equivalent to showMessage("", 9). It goes through the same static handler.
		Message notify = Message.obtain(uiHandler, 9);
		notify.obj = "";
		uiHandler.sendMessage(notify);
	}

	private void createLoadingDialog() {
		// Built at most once per activity and reused afterwards. Clearing FLAG_DIM_BEHIND leaves
		// the screen behind it undimmed, and the dialog cannot be cancelled. It is not shown here.
		if (loadingDialog == null) {
			loadingDialog = new Dialog(this);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			loadingDialog.setContentView(R.layout.n_layout_screen_loading);
			loadingDialog.setCancelable(false);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actionb_home_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		// There is no android.R.id.home case here, since setupToolbar disables the home button on
		// this screen. Unmatched ids fall to default, and every path returns true.
		switch (item.getItemId()) {
		case R.id.menu_search_home:
			intent = new Intent(ActAptifun.this, ActSearch.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.menu_down_manager: 
			intent = new Intent(ActAptifun.this, ActDownloads.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break; 
		case R.id.menu_video_folder:
			intent = new Intent(ActAptifun.this, ActPlayList.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break; 
		case R.id.menu_mydwnlds:
			intent = new Intent(this, ActMyDownloads.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.menu_mypage:
			intent = new Intent(this, ActMyPage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.menu_aboutus:
			intent = new Intent(this, ActAboutus.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		default: 
			break;
		}
		return true;
	}

	private void setupToolbar() {
		try {
			Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
			myToolbar.setTitle("");
			setSupportActionBar(myToolbar);
			// The home button is disabled, so the toolbar offers no up navigation here.
			// onHomeReady runs only after the action bar is set, and it is public, so a subclass
			// can hook in.
			getSupportActionBar().setHomeButtonEnabled(false);
			onHomeReady();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void onHomeReady() { }

	/**
	 * what carries msgType and obj carries the text. Because the method is static, the message
	 * goes to whichever activity last ran onCreate.
	 */
	static void showMessage(String message, int msgType) {
		Message notify = Message.obtain(uiHandler, msgType);
		notify.obj = message;
		uiHandler.sendMessage(notify);
	}

	void openItem(ContentItem item) {
		launchContent(item);
	}

	/**
	 * showContentPopup runs when both calls return normally. An exception from either call, such
	 * as an item with no view, sends the item to openContent instead.
	 */
	public void launchContent(ContentItem item) {
		Intent intent = null;
		try {
			intent = packageManager.getLaunchIntentForPackage(item.label); // check for existing package
			ContentManager.showContentPopup(item, this, item.view);
		}
		catch (Exception ex) {
			ContentManager.openContent(item, this); 
		}
	}
	
	final void showUpgradeDialog() {
		try {
			
			// The flag is cleared before the builder check. The builder is kept, so the dialog
			// appears at most once per activity: a second call finds it non-null and shows
			// nothing.
			AppSession.upgradeAvailable = false;
			
			if (upgradeDialogBuilder == null) {
				upgradeDialogBuilder = new AlertDialog.Builder(this);
				upgradeDialogBuilder.setTitle(AppConfig.appTitle);
				upgradeDialogBuilder.setMessage("A new version of this App is available. Do you wish to upgrade?");
				upgradeDialogBuilder.setCancelable(false);
				upgradeDialogBuilder.setPositiveButton("Ok", new UpgradeConfirmListener(ActAptifun.this));
				upgradeDialogBuilder.setNegativeButton("Cancel", new UpgradeCancelListener(ActAptifun.this));
				upgradeDialogBuilder.show();
			}
		} catch (Exception e) { }
	}

	void showMessageOnUi(String msg) {
		// runOnUiThread runs the task at once when already on the UI thread, and otherwise posts
		// it to that thread.
		runOnUiThread(new AptifunToastTask(this, msg));
	}

	final void showAlert(String msg) {
		try {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActAptifun.this);
			alertDialogBuilder.setTitle(AppConfig.appTitle);
			alertDialogBuilder.setMessage(msg).setCancelable(false)
			.setPositiveButton("Ok", new AptifunDismissListener(ActAptifun.this));
			alertDialogBuilder.show();
		} catch (Exception ex) { }
	}

	@Override
	public void onPause() {
		super.onPause();
		// unregisterReceiver throws IllegalArgumentException for a receiver not registered with
		// this context. The catch keeps onPause from failing in that case.
		try {
			if (connectivityReceiver != null) {
				unregisterReceiver(connectivityReceiver);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (connectivityReceiver != null) {
				// Registering here and unregistering in onPause keeps network-change broadcasts
				// flowing only while the screen is in the foreground.
				IntentFilter filter = new IntentFilter(EahubConnReceiver.ACTION_NETWORK_CHANGED);
				CmsUtils.registerAppReceiver(this, connectivityReceiver, filter);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	 
	@Override
	public void onStart() {
		super.onStart();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {

		super.onDestroy();
		// The instance is cleared only if it still points here, so a newer home activity created
		// before this one is destroyed stays published.
		if (instance == this) {
			instance = null;
		}
		try {
			Analytics.getInstance().flush();
		}catch(Exception e){
			// If even printing the stack trace throws, onDestroy returns early and skips the
			// cleanup below.
			try{
				e.printStackTrace();
			}catch(Exception ex){
				System.gc();
				ex.printStackTrace();
				return;
			}
		}

		try {
			// The steps share one try, so a failure in one skips the rest. For example, if
			// shutdown throws, the receiver stays registered and the playback service keeps
			// running.
			if (FileDownloader.getInstance() != null) {
				FileDownloader.getInstance().shutdown();
			}
			unregisterReceiver(downloadFinishReceiver);
			stopService(new Intent(this,MediaPlaybackService.class));
			System.gc();
		} catch (Exception ex) {
			System.gc();
			ex.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
}
