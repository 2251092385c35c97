/*
 * Serves a fixed set of prebuilt ImageViews, one per position, in the order they were added.
 */
package com.welritro.cms.front.and;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Screenshot gallery of ActMediaItem: one ready-made ImageView per screenshot.
 */
public class GalleryAdapter extends BaseAdapter {
	private final ArrayList<ImageView> images = new ArrayList<ImageView>();

	public GalleryAdapter(Context context) {
	}

	/**
	 * Does not notify the gallery, unlike clear; call notifyDataSetChanged after adding.
	 */
	public void addImage(ImageView image) {
		images.add(image);
	}

	public void clear() {
		images.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored because each position owns one specific view; returning a
		// recycled view would show another screenshot.
		return images.get(position);
	}
}
