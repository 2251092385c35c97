package com.welritro.cms.front.and;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.b.a.b.a.b;

/**
 * Drives one page's progress bar. It is shown (0, VISIBLE) when a load starts and hidden (8, GONE)
 * on failure or completion.
 */
class ImageLoadListener extends com.b.a.b.f.d {

	private final ProgressBar progressBar;
	final ImagePagerAdapter owner;

	ImageLoadListener(ImagePagerAdapter adapter, ProgressBar progressBar) {
		owner = adapter;
		this.progressBar = progressBar;
	}

	@Override
	public void a(String s, View view) {
		progressBar.setVisibility(0);
	}

	@Override
	public void a(String s, View view, b failReason) {
		// Every listed failure kind produces the same toast text.
		String message = null;
		switch (failReason.a()) {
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
		Toast.makeText(owner.images, message, 0).show();
		progressBar.setVisibility(8);
	}

	@Override
	public void a(String s, View view, Bitmap bitmap) {
		progressBar.setVisibility(8);
	}
}
