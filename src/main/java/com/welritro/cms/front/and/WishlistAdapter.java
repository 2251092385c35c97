/*
 * Shows wishlist items, each row with texts, a thumbnail loaded from the item's header field, and
 * open and delete buttons whose tags hold the row position. Removal goes through the content
 * manager's downloader: the entry is deleted by deal id, the full list is read back and replaces
 * the shown items, and the activity's empty view is toggled to match. When a list is given, items
 * is the caller's list, so replaceItems changes that list too.
 */
package com.welritro.cms.front.and;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;

public class WishlistAdapter extends BaseAdapter {
	private Activity activity;
	public ArrayList<ContentItem> items;
	private LayoutInflater inflater;
	private int layoutResId;
	private boolean loading;
	/**
	 * Overwritten by each getView with the latest row's thumbnail.
	 */
	private ImageView thumbnail;
	private DownloadsFragment holder;
	final ActWishlist wishlist;

	public WishlistAdapter(ActWishlist wishlist, Activity activity, ArrayList arraylist) {

		this.wishlist = wishlist;
		inflater = null;
		layoutResId = 0;
		loading = false;
		thumbnail = null;
		holder = null;

		this.activity = activity;

		if (arraylist != null) {
			items = arraylist;
		}
		else {
			items = new ArrayList<ContentItem>();
		}

		inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layoutResId = R.layout.load_progress;
	}

	@Override
	public int getCount() {

		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return Integer.valueOf(position);
	}

	public ContentItem getItemAt(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public boolean isEmpty() {

		return items == null || items.size() <= 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ContentItem contentitem = items.get(position);

		// A new row is inflated on every call; the recycled view passed in is not used.
		view = inflater.inflate(R.layout.n_layout_mystoreitem, null);

		TextView titleView = (TextView) view.findViewById(R.id.title);
		TextView descriptionView = (TextView) view.findViewById(R.id.description);
		Button deleteButton = (Button) view.findViewById(R.id.btn_delete);
		Button openButton = (Button) view.findViewById(R.id.btn_opencontet);
		thumbnail = (ImageView) view.findViewById(R.id.imageView1);

		// The item's description fills the title view, and its title fills the description view.
		titleView.setText(contentitem.description);
		descriptionView.setText(contentitem.title);

		openButton.setTag(Integer.valueOf(position));
		openButton.setOnClickListener(new OpenItemClickListener(this));
		deleteButton.setTag(Integer.valueOf(position));
		deleteButton.setOnClickListener(new DeleteItemClickListener(this));

		ImageLoader.getInstance().displayImage(contentitem.header, thumbnail, ContentManager.getInstance(activity).getDisplayOptions());

		return view;
	}

	public void removeItem(int i) {

		try {
			// Looks up the item through the activity's adapter reference and removes it by dealId.
			ContentManager.getInstance(wishlist.getApplicationContext()).getDownloader().removeFromWishlist(wishlist.wishlistAdapter.getItemAt(i).dealId);
			ArrayList<ContentItem> arraylist = ContentManager.getInstance(wishlist.getApplicationContext()).getDownloader().getAllWishlistItems();

			// A null result leaves the shown items unchanged but still shows the empty view below.
			if (arraylist != null) {
				replaceItems(arraylist);
				Toast.makeText(wishlist.getApplicationContext(), "Item Removed from wishlist", Toast.LENGTH_SHORT).show();
			}

			// emptyView is shown when nothing remains and hidden otherwise.
			if (arraylist == null || arraylist.size() <= 0) {
				wishlist.emptyView.setVisibility(View.VISIBLE);
				return;
			}
			wishlist.emptyView.setVisibility(View.GONE);

		}
		catch (Exception ex) {
			// Any failure, such as a position outside the list, is only printed.
			ex.printStackTrace();
		}
	}

	public void replaceItems(ArrayList<ContentItem> arraylist) {

		// Clears before adding, so passing this same list would leave it empty.
		items.clear();
		items.addAll(arraylist);
		notifyDataSetChanged();
	}
}
