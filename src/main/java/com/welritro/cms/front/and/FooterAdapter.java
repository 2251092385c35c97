/*
 * Feeds a list view from an in-memory list of content items. While more pages are expected it adds
 * one loading row after the items, and when there is nothing to show it adds a single no-items
 * row. Views are built once per item and cached on the item itself, so bindItem returns the item
 * with its view attached and getView only unwraps it. Paging works by setLoadingMore appending a
 * placeholder item; setItems later drops the last item and appends the next page.
 */
package com.welritro.cms.front.and;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ea.gamestore.R;
import com.welritro.cms.front.controls.AdapterBase;
import com.welritro.cms.front.and.core.CmsUtils;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.cms.front.and.model.EmptyItem;
import com.welritro.cms.front.and.model.LoadingItem;
import com.welritro.cms.front.and.model.PlaceholderItem;

import java.util.ArrayList;

public class FooterAdapter extends AdapterBase {

	/**
	 * The inflater is static, so each new adapter replaces it for all instances; it is used only
	 * for item rows, while the loading and empty rows fetch their own.
	 */
	private static LayoutInflater inflater=null;
	public ArrayList<ContentItem> items = new ArrayList<ContentItem>();
	private Activity activity;
	private int itemLayout = 0;
	private boolean hasMore = false;
	DisplayImageOptions displayOptions;
	/**
	 * bannerSlot is the loading footer row and footerSlot the empty-state row; each gets its view
	 * on first bind and keeps reusing it afterwards.
	 */
	LoadingItem bannerSlot = null;
	EmptyItem footerSlot = null;
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener = new FooterFadeInListener();

	public FooterAdapter(Activity activity, ArrayList<ContentItem> list, int layoutId) {
		this.activity=activity;
		items.addAll(list);
		inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemLayout = layoutId;
		bannerSlot = new LoadingItem();
		bannerSlot.view = null;
		footerSlot = new EmptyItem();
		footerSlot.view = null;
		displayOptions  = ContentManager.getInstance(activity.getApplicationContext()).getDisplayOptions();
	}

	public int getCount() {
		int count = 0;
		if (items != null) { count += items.size(); }
		if (hasMore) { count += 1; }  // one extra row for the loading footer
		// Example: no items and hasMore false gives 0, reported as 1 so the empty-state row
		// appears; 3 items with hasMore gives 4, and position 3 is the loading row.
		return ((count == 0)? 1 : count);
	}
	
	private boolean isFooterPosition(int position) {
		// The footer sits at index items.size(), just past the last real item, and exists only
		// while hasMore is set.
		return ((hasMore) && (position == items.size()));
	}

	public int getItemViewType(int position) {
		int type = 0;
		// footer and empty-state rows are not recycled
		if ((isFooterPosition(position))) {
			type = -1;
		} else if ((items == null || items.isEmpty()) && !hasMore) {
			type = -1;
		}
		return type;
    }

    public int getViewTypeCount() {
    	return 2;
    }

	public Object getItem(int position) {
		// Returns the position itself rather than the item; the item comes from bindItem or the
		// items list.
		return position;
	}

	@Override
	public ContentItem getLastItem() {
		ContentItem item = null;
		if (items != null && items.size() > 0) {
			item = items.get(items.size() - 1);
		}
		return item;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEmpty() {
		return (getCount() == 0 && !hasMore); 
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return bindItem(position, view, parent).view;
	}
	
	@Override
	public ContentItem bindItem(int position, View viewIn, ViewGroup parent) {
        ContentItem item;
		
		if (isFooterPosition(position)) {
			if (bannerSlot.view == null) { bannerSlot.view = createLoadingView(parent); }
			item = bannerSlot;
        } else if ((items != null) && !items.isEmpty() || hasMore) {
        	/* if the "items" ArrayList is not null/empty,
        	 * or more content is being loaded, 
        	 * then inflate the list record template. */
        	item = items.get(position);
			if (item.view == null) {
				// A fresh view: the bound view is cached on the item, and a recycled one may
				// still be another item's.
				View itemView = CmsUtils.inflateItemLayout(item, viewIn, inflater);
		         item.view = CmsUtils.bindItemView(activity, itemView, item, displayOptions, imageListener);			
			}		
		} else {
			if (footerSlot.view == null) { footerSlot.view = createEmptyView(parent); }
			item = footerSlot;
		}
		return item;
	}

	public void replaceItems(ArrayList<ContentItem> newlist) {
		items.clear();
		items.addAll(newlist);
		// hasMore is left unchanged, so a loading footer stays after the new list if it was shown.
		notifyDataSetChanged();
	}

	protected View createLoadingView(ViewGroup parent) {
		View loadingView = null;
		if (activity != null) {
			final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The loading row uses the layout id given to the constructor, while real items get
			// their layout from CmsUtils.inflateItemLayout.
			loadingView = inflater.inflate(itemLayout, parent, false);
		}
		return loadingView;
	}

	public boolean isLoadingMore() {
		boolean loadingMore = false;
		int position = items.size() - 1;
		// Only lists of two or more entries are checked; a true result means the last entry is the
		// placeholder added by setLoadingMore.
		if (position > 0) {
			ContentItem trailItem = items.get(position);
			if (trailItem instanceof PlaceholderItem) {
				loadingMore = true;
			}
		}
		return loadingMore;
	}
	
	protected View createEmptyView(ViewGroup parent) {
		View emptyView = null;
		if (activity != null) {
			final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A list view refuses removeView.
			if (!(parent instanceof AdapterView)) parent.removeView(emptyView);
			emptyView = inflater.inflate(R.layout.n_view_noitem, parent, false);
		}
		return emptyView;
	}
	
	public void setLoadingMore(boolean showAsLast) {
		// Appends the placeholder at the end, where isLoadingMore detects it and setItems later
		// removes it.
		items.add(new PlaceholderItem());
		notifyDataSetChanged();
	}

	public void setLoading(boolean hasMore) {
		// Toggling hasMore adds or removes the loading footer row at index items.size().
		setHasMore(hasMore, true);
		this.notifyDataSetChanged();
	}
	
	public void setItems(boolean hasMore, ArrayList<ContentItem> nextPage) {
		if (items.size() > 0) {
			// The last entry is dropped first because setLoadingMore put a placeholder there; on
			// an empty list nothing changes and no refresh happens.
			items.remove(items.size() - 1);
			if (nextPage != null && nextPage.size() > 0) {
				items.addAll(nextPage);
			}
			this.notifyDataSetChanged();
		}		
	}

	public void setHasMore(boolean hasMore, boolean notifyChange) {
		this.hasMore = hasMore;
		// Passing false lets a caller change hasMore together with other edits and refresh only
		// once.
		if (notifyChange)
			this.notifyDataSetChanged();
	}

}
