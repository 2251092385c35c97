package com.welritro.cms.front.controls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welritro.cms.front.and.model.ContentItem;

/**
 * Adapter of a QuiltView: each position binds a content item whose view the grid places.
 */
public abstract class AdapterBase extends BaseAdapter {

	public abstract ContentItem bindItem(int position, View convertView, ViewGroup parent);

	public ContentItem getLastItem() {
		return null;
	}
}
