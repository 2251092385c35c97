/*
 * Feeds a list with content rows, an optional trailing loading row, and a placeholder when there
 * is nothing to show. Positions 0 to items.size()-1 map to items. The footer, when enabled, sits
 * at index items.size(). With no items and no footer, a single empty row fills position 0. Each
 * content item keeps the view bound for it, so rows are inflated and bound once and reused
 * afterwards. appendItems adds items and sets the footer with a refresh; setFooterVisible sets the
 * footer with or without one.
 */
package com.welritro.cms.front.and;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.CmsUtils;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.cms.front.and.model.EmptyItem;
import com.welritro.cms.front.and.model.LoadingItem;
import com.welritro.cms.front.controls.AdapterBase;

import java.util.ArrayList;

public class AptifunAdapter extends AdapterBase {
	private ActAptifunInner activity;
	public ArrayList<ContentItem> items;
	/**
	 * Static, so every instance shares it; each constructor replaces it with one from its own
	 * activity.
	 */
	private static LayoutInflater inflater = null;
	private int layoutResId = 0;
	DisplayImageOptions displayOptions;

	private boolean hasFooter = false;
	/**
	 * Loading row shown at the footer position, inflated lazily from layoutResId.
	 */
	LoadingItem headerItem = null;
	/**
	 * Placeholder row shown when there are no items and no footer.
	 */
	EmptyItem footerItem = null;
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener fadeListener = new FadeInListener();

	public AptifunAdapter(ActAptifunInner activity,
			ArrayList<ContentItem> items, int layoutResId) {
		this.activity = activity;
		this.items = items;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutResId = layoutResId;
		headerItem = new LoadingItem();
		headerItem.view = null;
		footerItem = new EmptyItem();
		footerItem.view = null;
		displayOptions = ContentManager.getInstance(
				activity.getApplicationContext()).getDisplayOptions();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (items != null) {
			count += items.size();
		}
		if (hasFooter) {
			count++;
		}
		// Never returns 0: with no items and no footer, the single row is the empty placeholder.
		// Example: 3 items plus a footer gives 4, and nothing at all gives 1.
		return count == 0 ? 1 : count;
	}

	private boolean isFooterPosition(int position) {
		return (hasFooter && position == items.size());
	}

	/**
	 * 0 for list items, -1 for the footer and the empty view
	 */
	@Override
	public int getItemViewType(int position) {

		// -1 is AdapterView.ITEM_VIEW_TYPE_IGNORE, so the list does not recycle these rows into
		// content positions.
		if (isFooterPosition(position)) {
			// Footer
			return -1;
		} else {
			if (items == null || items.isEmpty()) {
				if (!hasFooter) {
					return -1;
				} else {
					return 0;
				}
			}
			// List items
			return 0;
		}
	}

	@Override
	public int getViewTypeCount() {

		return 2;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public ContentItem getLastItem() {

		if (items != null && items.size() > 0) {
			return items.get(items.size() - 1);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public boolean isEmpty() {

		return (getCount() == 0 && !hasFooter);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return bindItem(position, convertView, parent).view;
	}

	@Override
	public ContentItem bindItem(int position, View convertView, ViewGroup parent) {

		ContentItem item = null;

		if (isFooterPosition(position)) {
			if (headerItem.view == null) {
				headerItem.view = createHeaderView(parent);
			}
			item = headerItem;
		} else {
			// With no items but a footer, position 0 is the footer and was taken above, so this
			// branch only sees real item positions.
			if (items != null && !items.isEmpty() || hasFooter) {
				item = items.get(position);
				// The bound view is cached on the item and reused afterwards, so each item
				// gets a fresh view: a recycled convertView may still be another item's.
				if (item.view == null) {
					convertView = CmsUtils.inflateItemLayout(item,
							convertView, inflater);
					item.view = CmsUtils.bindItemView(activity, convertView,
							item, displayOptions, fadeListener);
				}
			} else {
				// Empty
				if (footerItem.view == null) {
					footerItem.view = createEmptyView(parent);
				}
				item = footerItem;
			}
		}
		return item;
	}

	public void appendItems(boolean hasFooter, ArrayList<ContentItem> itemList) {
		// The footer flag is set after adding so the single refresh sees both changes.
		items.addAll(itemList);
		setFooterVisible(hasFooter, true);
	}

	public void setFooterShown(boolean animated) {
		setFooterVisible(animated, true);
		notifyDataSetChanged();
	}

	public void setFooterVisible(boolean hasFooter, boolean notify) {
		this.hasFooter = hasFooter;
		if (notify) {
			notifyDataSetChanged();
		}
	}

	protected View createHeaderView(ViewGroup parent) {
		if (activity == null) {
			return null;
		}
		LayoutInflater li = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		return li.inflate(layoutResId, parent, false);
	}

	protected View createEmptyView(ViewGroup parent) {
		if (activity == null) {
			return null;
		}
		LayoutInflater li = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		return li
				.inflate(R.layout.n_view_noitem, parent, false);
	}


}
