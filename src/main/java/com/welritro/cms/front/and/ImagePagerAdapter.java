/*
 * Supplies one ViewPager page per image URL. Each page is inflated on demand, and its image is
 * loaded asynchronously with a listener that drives the page's spinner. The page view itself is
 * returned as the key that isViewFromObject and destroyItem receive.
 */
package com.welritro.cms.front.and;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ea.gamestore.R;

public class ImagePagerAdapter extends PagerAdapter {
	Context context;
	String[] imageUrls;
	LayoutInflater inflater;
	final ActViewImages images;

	public ImagePagerAdapter(ActViewImages activity, Context context, String[] imageUrls) {
		images = activity;
		this.context = context;
		this.imageUrls = imageUrls;

	}

	@Override
	public int getCount() {
		// Throws if imageUrls is null; an empty array gives no pages.
		return imageUrls.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity check: the object is the view returned by instantiateItem, whose root must be a
		// RelativeLayout or the cast fails.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.n_layout_viewpager_item, container, false);

		ImageView imageView = (ImageView) itemView.findViewById(R.id.big_image);
		final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.loading);

		ImageLoader.getInstance().displayImage(imageUrls[position], imageView, null, null);
		// Uses the activity's display options; the listener toggles this page's progress bar.
		ImageLoader.getInstance().displayImage(imageUrls[position], imageView, images.displayOptions, new ImageLoadListener(this, progressBar));

		((ViewPager) container).addView(itemView);

		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);
	}

}
