package com.welritro.cms.front.and;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.c.b;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class FadeInImageListenerAlt extends com.b.a.b.f.d {
	
	static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());
	@Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !loadedUrls.contains(imageUri);
            if (firstDisplay) {
            	b.a(imageView, 500);
                loadedUrls.add(imageUri);
            }
        }
    }
}
