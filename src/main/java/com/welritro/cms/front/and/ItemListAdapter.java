/*
 * Lists content items with no footer or placeholder. Every getView inflates or reuses a row
 * through CmsUtils, binds the item to it again, and stores the bound view on the item.
 */
package com.welritro.cms.front.and;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welritro.cms.front.and.core.CmsUtils;
import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.cms.front.controls.AdapterBase;

import java.util.ArrayList;

public class ItemListAdapter extends AdapterBase {
	private Activity activity;
	public ArrayList<ContentItem> items;
	/**
	 * Static and shared by every instance; each constructor replaces it.
	 */
	private static LayoutInflater inflater = null;
	
	
	public ItemListAdapter(Activity activity, ArrayList<ContentItem> items) {
		this.activity = activity;
		// A null list is replaced by an empty one so the other methods can use items freely.
		if (items != null) {
			this.items = items;
		} else {
			this.items = new ArrayList<ContentItem>();
		}

		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindItem(position, convertView, parent).view;
	}

	@Override
	public ContentItem bindItem(int position, View convertView, ViewGroup parent) {

		ContentItem item = items.get(position);

		convertView = CmsUtils.inflateItemLayout(item, convertView, inflater);

		// No display options or image listener are passed for these rows.
		item.view = CmsUtils.bindItemView(activity, convertView, item, null,
				null);

		return item;

	}

	public void replaceItems(ArrayList<ContentItem> itemList) {
		// If itemList is this same list, clear empties it first and the adapter ends up empty.
		items.clear();
		items.addAll(itemList);
		notifyDataSetChanged();
	}

}
