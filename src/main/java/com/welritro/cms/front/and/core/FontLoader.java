/*
 * Loads two Ubuntu typefaces from assets on first use and applies the bold one to text views;
 * later calls reuse the cached Typeface objects.
 */
package com.welritro.cms.front.and.core;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontLoader {
	private static Typeface boldTypeface = null;
	private static Typeface lightTypeface = null;
	private static boolean fontsLoaded = false;

	public static void applyFont(TextView tv, AssetManager mgr) {
		if (!fontsLoaded)
			loadFonts(mgr);
		tv.setTypeface(boldTypeface);
	}

	private static void loadFonts(AssetManager mgr) {
		// createFromAsset throws if an asset is missing, leaving fontsLoaded false so the next
		// call tries again.
		boldTypeface = Typeface.createFromAsset(mgr, "Ubuntu-B.ttf");
		lightTypeface = Typeface.createFromAsset(mgr, "Ubuntu-L.ttf");
		fontsLoaded = true;
	}
}
