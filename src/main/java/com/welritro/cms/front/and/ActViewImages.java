/*
 * Looks up an item by the id in the intent, splits its screenshot list and pages through the
 * images full screen. The pager is built in code and set as the whole content view, and its
 * adapter receives only the cleaned URLs.
 */
package com.welritro.cms.front.and;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;

/**
 * Full-screen pager over the screenshots (item.screenshotUrls, comma-separated http URLs) of the
 * item whose dealId is the "CONTENT_WIDGET" extra.
 */
public class ActViewImages extends android.support.v7.app.AppCompatActivity {
	DisplayImageOptions displayOptions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ContentManager contentManager = ContentManager.getInstance(getApplicationContext());
		ContentItem item = contentManager.findContentById(getIntent().getStringExtra("CONTENT_WIDGET"));
		if (item == null) {
			finish();
			return;
		}
		displayOptions = contentManager.getDisplayOptions();
		ArrayList<String> imageUrls = new ArrayList<String>();
		// Each entry is trimmed and kept only if it starts with http. Two http URLs separated by a
		// comma and a space, plus a trailing comma, yield two pages, because the empty last entry
		// is dropped.
		for (String url : item.screenshotUrls.split(",")) {
			if (url.trim().startsWith("http")) {
				imageUrls.add(url.trim());
			}
		}
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new ImagePagerAdapter(this, this, imageUrls.toArray(new String[0])));
		setContentView(pager);
	}
}
