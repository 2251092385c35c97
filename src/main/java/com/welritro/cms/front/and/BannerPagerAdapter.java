/*
 * Feeds a ViewPager with banner pages, one per GalleryItem, each an inflated layout showing an
 * image loaded by Universal Image Loader. The view built for a page is cached on the item itself,
 * so instantiateItem builds it once and later reattaches that same view, while destroyItem only
 * detaches it from the pager. Clicks on a page go to BannerClickListener, which reads the item
 * back from the view's tag.
 */
package com.welritro.cms.front.and;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.cms.front.and.model.GalleryItem;
import com.welritro.cms.front.controls.AutoScrollViewPager;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class BannerPagerAdapter extends PagerAdapter {

    private ArrayList<GalleryItem> items = new ArrayList<GalleryItem>();
    private LayoutInflater inflater;
    Context context;


    public BannerPagerAdapter(Context context, ArrayList<GalleryItem> images, AutoScrollViewPager pager, boolean infinite) {
        this.context = context;
        // The given list is copied into a new one, so later changes to the caller's list do not
        // change the pages; a null list gives no pages.
        this.items = new ArrayList<GalleryItem>();
        if (images != null) {
            this.items.addAll(images);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    /**
     * Maps a position at or past the item count back into range by modulo, e.g. with 3 items
     * position 7 becomes 7 % 3 = 1; positions inside the range, and any position when the list is
     * empty, come back unchanged.
     */
    private int wrapIndex(int position) {
        if (items.size() != 0 && position != 0 && position >= items.size()) {
            position = position % items.size();
        }
        return position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        position = wrapIndex(position);
        final ContentItem item = items.get(position);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (item.view == null) {

            item.view = inflater.inflate(R.layout.n_layout_banner_full, container, false);
            ImageView imgDisplay = (ImageView) item.view.findViewById(R.id.n_banner_img_full);
            imgDisplay.setScaleType(ScaleType.FIT_XY);

            item.view.setTag(item);
            item.view.setOnClickListener(new BannerClickListener(this));

            // Only a value starting with "http" in the item's oldPrice field is loaded as the
            // image URL; otherwise the image view keeps what the layout gave it.
            try {
                if (item.oldPrice != null && item.oldPrice.startsWith("http")) {
                    ImageLoader.getInstance().displayImage(item.oldPrice, imgDisplay, ContentManager.getInstance(context).getDisplayOptions());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A view can have only one parent, so a cached view still attached elsewhere is detached
        // before addView; removeAllViews clears every child of that parent, not only this view.
        ViewGroup viewParent = (ViewGroup) item.view.getParent();
        if (viewParent != null) {
            viewParent.removeAllViews();
        }

        ((ViewPager) container).addView(item.view);
        return item.view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }
}
