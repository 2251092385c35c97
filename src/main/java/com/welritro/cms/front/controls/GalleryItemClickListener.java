package com.welritro.cms.front.controls;

import android.view.View;

import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.model.ContentItem;

class GalleryItemClickListener implements View.OnClickListener {

    /** The owning builder. **/
    final SectionViewBuilder builder;

    // Constructor
    // -----------

    /**
     * Create an immutable click listener.
     *
     * @param builder the builder that owns the clicked view
     */
    GalleryItemClickListener(SectionViewBuilder builder) {
        this.builder = builder;
    }

    // Public Methods
    // --------------

    @Override
    public void onClick(View view) {
        // The tag must be the ContentItem set by bindSection. The popup receives the clicked view
        // after the current media item is finished.
        ContentItem galleryItem  = (ContentItem) view.getTag();
        builder.finishMediaItem();
        ContentManager.showContentPopup(galleryItem, builder.context, view);
    }

}
