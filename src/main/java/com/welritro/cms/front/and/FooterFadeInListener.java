/*
 * Fades in an image the first time its URI finishes loading and shows later loads without
 * animation; a failed load (null bitmap) is ignored and not remembered.
 */
package com.welritro.cms.front.and;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class FooterFadeInListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	
	/**
	 * Shared by every instance and never trimmed, so each URI fades in once per process run; the
	 * list is synchronized for concurrent callers.
	 */
	static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());
	@Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !loadedUrls.contains(imageUri);
            if (firstDisplay) {
            	FadeInBitmapDisplayer.animate(imageView, 500);
                loadedUrls.add(imageUri);
            }
        }
    }
}
