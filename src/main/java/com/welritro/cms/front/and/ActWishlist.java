/*
 * Lists the wishlist items held by the downloader, reusing the my-content layout's loading view,
 * label and list. The loading indicator is hidden at once because the items are read directly in
 * onCreate. The label, set to the no-items text, serves as the empty view.
 */
package com.welritro.cms.front.and;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.CmsUtils;
import com.welritro.cms.front.and.core.ContentManager;

/**
 * The items kept in the local wishlist, each with Open and Delete.
 */
public class ActWishlist extends android.support.v7.app.AppCompatActivity {

	WishlistAdapter wishlistAdapter = null;
	View emptyView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.n_layout_screen_mycontent);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Wishlist");
		CmsUtils.setupBackToolbar(this, toolbar);
		findViewById(R.id.n_screen_mycontent_loading).setVisibility(View.GONE);
		TextView statusText = (TextView) findViewById(R.id.n_screen_mycontent_textview);
		statusText.setText(R.string.label_no_items);
		emptyView = statusText;
		wishlistAdapter = new WishlistAdapter(this, this, ContentManager.getInstance(this).getDownloader().getAllWishlistItems());
		((ListView) findViewById(R.id.n_screen_mycontent_listview)).setAdapter(wishlistAdapter);
		// Decided once, from the adapter's contents when it is created.
		emptyView.setVisibility(wishlistAdapter.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}
}
