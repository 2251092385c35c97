/*
 * Shows one category screen for a ContentItem passed as the serializable extra "CONTENT_WIDGET",
 * and finishes at once when the extra is absent. Otherwise it uses the item's dealId as the
 * category id and installs a static handler for postMessage. It builds the pager's fragments,
 * filters the category's content into a list adapter, and fills the toolbar title and banner from
 * the item. onContentReady is called when the first fragment already has items or the item's
 * pageIndex is 0. The options menu adds back and share to the home screen's entries.
 */
package com.welritro.cms.front.and;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.AppConfig;
import com.welritro.cms.front.and.core.CmsUtils;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.core.ResultCallback;
import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;

public class ActAptifunInner extends android.support.v7.app.AppCompatActivity {

	/**
	 * The handler is static, so postMessage can use it without an instance. It always belongs to
	 * the instance created last.
	 */
	private static Handler handler = null;
	private ViewPager viewPager;
	InnerPagerAdapter pagerAdapter;
	AptifunAdapter listAdapter;
	LayoutInflater inflater;
	private LinearLayout frameLayout;
	private android.support.v7.app.ActionBar actionBar = null;

	String categoryId = "0";
	ContentManager contentManager = null;
	public ResultCallback callback = null;
	boolean layoutPending = true;

	ProgressBar progressBar = null;
	public TextView noDataText = null;

	public ContentItem item;

	public void onCreate(Bundle savedInstanceState) {
		// The page is built anew on every creation, so the fragment manager restores none: a
		// restored page would be shown in place of the new one and keep the old activity.
		super.onCreate(null);

		inflater 		= (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		contentManager 	= ContentManager.getInstance(this);
		// enabled is set before filterContents is called below.
		contentManager.enabled = true;
		item = (ContentItem) getIntent().getSerializableExtra("CONTENT_WIDGET");

		if (item == null) {
			finish();
			// Returns right after finish so nothing below dereferences a null item.
			return;
		}
		// dealId becomes the key that filterContents matches with the "cat" filter.
		categoryId 		= item.dealId;
		callback 	= new InnerResultCallback();
		// The static handler is replaced by each new instance, so postMessage targets the most
		// recent screen.
		handler 		= new InnerHandler(this);

		setContentView(R.layout.n_layout_screen_inner_new);
		frameLayout = (LinearLayout) findViewById(R.id.n_si_new_frameLayout_main);
		// The listener is called on every global layout pass of the frame, not just the first.
		frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(ActAptifunInner.this));

		pagerAdapter 	= new InnerPagerAdapter(this, getSupportFragmentManager());
		// Fragments must exist before getItem(0) below, which casts the first page to
		// InnerTabFragment and reads its adapter.
		pagerAdapter.populateFragments();
		
		ArrayList<ContentItem> products 	= contentManager.filterContents(categoryId, "", "cat");
		listAdapter 						= new AptifunAdapter(ActAptifunInner.this, products, R.layout.n_view_load_progress);

		progressBar = (ProgressBar) findViewById(R.id.progress_inner);
		noDataText  = (TextView) findViewById(R.id.nodata_avail);

		// The toolbar is set up after setContentView, because it looks up views in this layout,
		// and after the null check, because it reads item.
		setupToolbar();

		viewPager = (ViewPager) findViewById(R.id.n_si_new_pgr);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageTransformer(false, new PagerTransformer(ActAptifunInner.this));

		InnerTabFragment fragment = (InnerTabFragment) pagerAdapter.getItem(0);
		// For example, pageIndex 0 with no items calls onContentReady, pageIndex 2 with five items
		// calls it, and pageIndex 2 with no items does not.
		if (fragment.adapter.items.size() > 0 || item.pageIndex == 0) {
			onContentReady();
		}
	}
	
	private void shareContent() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody 	= "extra text that you want to put";
		String shareSub 	= "Subject test";
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		// createChooser makes the system ask every time which app should share, even when a
		// default exists.
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}


	private void setupToolbar() {
		Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
		myToolbar.setTitle(item.description);
		CmsUtils.setupBackToolbar(this, myToolbar);
		
		ImageView banner = (ImageView) findViewById(R.id.toolbar_imgevw);
		// An empty footer hides the banner and paints the toolbar a fixed color. Otherwise the
		// footer is loaded as an image URI into the banner with the content manager's display
		// options and no listener.
		if(item.footer.equals("")){
			banner.setVisibility(View.GONE);
			myToolbar.setBackgroundColor(Color.parseColor("#06afcf"));
			
		}else{
			ImageLoader.getInstance().displayImage(item.footer, banner,
					ContentManager.getInstance(this).getDisplayOptions(), null);
			
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Same menu resource as the home screen. onOptionsItemSelected adds handling for home,
		// which finishes, and share.
		getMenuInflater().inflate(R.menu.actionb_home_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_search_home:
			intent = new Intent(this, ActSearch.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.menu_down_manager:

			intent = new Intent(this, ActDownloads.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.menu_video_folder:
			intent = new Intent(this, ActPlayList.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.menu_item_share:
			shareContent();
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
		}

		return true;
	}

	static void postMessage(String message, int msgType) {
		Message notify = Message.obtain(handler, msgType);
		notify.obj = message;
		// obj carries the text and what carries msgType, as in ActAptifun.showMessage.
		handler.sendMessage(notify);
	}

	final void onContentReady() {
	}

	private void showOnUiThread(String msg) {
		// The toast task runs directly when already on the UI thread, and otherwise is posted
		// there.
		runOnUiThread(new InnerToastRunnable(this, msg));
	}

	void showAlert(String msg) {
		try {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle(AppConfig.appTitle);
			// Not cancelable, so only the Ok button, through AptifunInnerDismissListener, closes
			// the alert. Exceptions while building or showing it are swallowed.
			alertDialogBuilder.setMessage(msg)
					.setCancelable(false)
					.setPositiveButton("Ok",
							new AptifunInnerDismissListener(this));
			alertDialogBuilder.show();
		} catch (Exception ex) {

		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
