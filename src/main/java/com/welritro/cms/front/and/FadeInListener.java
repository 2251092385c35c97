package com.welritro.cms.front.and;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.c.b;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class FadeInListener extends com.b.a.b.f.d {

	/**
	 * Shared by all instances. A URL is added the first time its bitmap arrives, and b.a runs only
	 * on that first arrival.
	 */
	static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public void a(String s, View view, Bitmap bitmap) {
		if (bitmap != null) {
			ImageView imageview = (ImageView) view;
			boolean flag = loadedUrls.contains(s);
			if (!flag) {
				b.a(imageview, 500);
				loadedUrls.add(s);
			}
		}
	}

	FadeInListener() {
	}
}
