package com.welritro.cms.front.and;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class FadeInListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

	/**
	 * Shared by all instances. A URL is added the first time its bitmap arrives, and FadeInBitmapDisplayer.animate runs only
	 * on that first arrival.
	 */
	static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		if (bitmap != null) {
			ImageView imageView = (ImageView) view;
			if (!loadedUrls.contains(imageUri)) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				loadedUrls.add(imageUri);
			}
		}
	}

	FadeInListener() {
	}
}
