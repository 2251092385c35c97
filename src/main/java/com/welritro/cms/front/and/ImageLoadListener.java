/*
 * Tracks one pager image load: shows its progress bar while loading, hides it on success, and on
 * failure hides it and shows a short toast in the owning activity.
 */
package com.welritro.cms.front.and;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;

class ImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

	/**
	 * The spinner of the page this listener was created for.
	 */
	private final ProgressBar progressBar;
	final ImagePagerAdapter owner;

	ImageLoadListener(ImagePagerAdapter adapter, ProgressBar progressBar) {
		owner = adapter;
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		String message = null;
		// Every listed failure type yields the same text.
		switch (failReason.getType()) {
		case IO_ERROR:
			message = "Image can't be Loaded";
			break;
		case DECODING_ERROR:
			message = "Image can't be Loaded";
			break;
		case NETWORK_DENIED:
			message = "Image can't be Loaded";
			break;
		case OUT_OF_MEMORY:
			message = "Image can't be Loaded";
			break;
		case UNKNOWN:
			message = "Image can't be Loaded";
			break;
		}
		// owner.images is the activity passed to the pager adapter and serves as the toast's
		// context.
		Toast.makeText(owner.images, message, Toast.LENGTH_SHORT).show();
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}
}
