/*
 * Binds a section view: fills its header row and appends one inflated item view per content item
 * to the inner horizontal container. Each item view, the header and its links carry their
 * ContentItem as a tag; the click listeners read that tag and use this builder's context and
 * finishMediaItem before opening content. The context must be an Activity, as the constructor
 * casts it to get the inflater.
 */
package com.welritro.cms.front.controls;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ea.gamestore.R;
import com.welritro.cms.front.and.ActMediaItem;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.model.ContentItem;

import java.util.ArrayList;

public class SectionViewBuilder {

	LayoutInflater inflater = null;
	Context context = null;

	public SectionViewBuilder(Context context) {
		super();
		this.inflater = ((Activity) context).getLayoutInflater();
		this.context = context;
	}

	public View bindSection(View header, ArrayList<ContentItem> items,
			ContentItem galleryItem, boolean showRecommended) {

		// The header view must contain all of these ids, as they are used without null checks.
		LinearLayout itemContainer = (LinearLayout) header
				.findViewById(R.id.innerhori);
		LinearLayout headerLayout = (LinearLayout) header
				.findViewById(R.id.header_layout_left);
		LinearLayout headerLayoutReco = (LinearLayout) header
				.findViewById(R.id.header_layout_recommend);
		TextView moreLink = (TextView) header.findViewById(R.id.scroll_header_txt_more);

		// In recommended mode the left header is hidden and only the see-all link reacts to
		// clicks.
		if (showRecommended) {
			headerLayout.setVisibility(View.GONE);
			headerLayoutReco.setVisibility(View.VISIBLE);
			TextView seeAll = (TextView) header.findViewById(R.id.scroll_header_txt_seeall);
			TextView recommended = (TextView) header.findViewById(R.id.scroll_header_txt_recommend);
			recommended.setText(galleryItem.description);
			seeAll.setClickable(true);
			seeAll.setTag(galleryItem);
			seeAll.setOnClickListener(new SeeAllClickListener(this));
		} else {
			// Otherwise both the header row and the more link open the section's own gallery item.
			headerLayout.setTag(galleryItem);
			headerLayout.setOnClickListener(new HeaderClickListener(this));
			moreLink.setTag(galleryItem);
			moreLink.setOnClickListener(new MoreClickListener(this));
			TextView title = (TextView) header.findViewById(R.id.scroll_header_txt_left);
			title.setText(galleryItem.description);
		}

		for (int i = 0; i < items.size(); i++) {
			ContentItem item = items.get(i);

			View view;

			// Recommended sections use the smaller item layout.
			if (showRecommended) {
				view = inflater.inflate(R.layout.n_gal_img_small, null);
			} else {
				view = inflater.inflate(R.layout.n_gal_img, null);
			}

			ImageView iconImage = (ImageView) view.findViewById(R.id.n_scroll_item_img);
			TextView textView = (TextView) view.findViewById(R.id.n_scroll_item_title);
			TextView duration=(TextView) view.findViewById(R.id.n_itm_vdo_duration );

			// duration must not be null. A non-empty duration is padded with a space on each side; an
			// empty one hides the label.
			if(!item.duration.equals("")){
				duration.setText(" "+item.duration+" ");
			}else{
				duration.setVisibility(View.GONE);
			}
			
			textView.setText(item.description);
			view.setTag(item);
			// One listener per view; the tag set just before lets it find the clicked item.
			view.setOnClickListener(new GalleryItemClickListener(this));

			// Layouts without the image view skip loading; otherwise the image is fetched from
			// item.header with the shared display options.
			if (iconImage != null) {
				ImageLoader.getInstance().displayImage(item.header,
						iconImage,
						ContentManager.getInstance(this.context).getDisplayOptions());
			}
			itemContainer.addView(view);
		}

		if (!showRecommended) {
			if (galleryItem.thumbUrl != null) {
				ImageView im = null;
				if (im != null) {
					ImageLoader.getInstance().displayImage(galleryItem.thumbUrl,im,
							ContentManager.getInstance(this.context).getDisplayOptions());
				}
			}
		}

		// Returns the same header view it was given, now filled.
		return header;
	}

	/**
	 * Called by the click listeners before opening content; it finishes the hosting activity only
	 * when it is an ActMediaItem, and prints any exception instead of passing it on to the click
	 * handler.
	 */
	final void finishMediaItem() {
		Activity activity = (Activity) context;
		if (activity != null) {
			try {
				if (activity instanceof ActMediaItem) {
					((ActMediaItem) context).finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
