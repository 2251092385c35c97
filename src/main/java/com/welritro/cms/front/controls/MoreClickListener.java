package com.welritro.cms.front.controls;

import android.view.View;

import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.model.ContentItem;

class MoreClickListener implements View.OnClickListener {

    /** The owning builder. **/
    final SectionViewBuilder builder;

    // Constructor
    // -----------

    /**
     * Create an immutable click listener.
     *
     * @param builder the builder that owns the clicked view
     */
    MoreClickListener(SectionViewBuilder builder) {
        this.builder = builder;
    }

    // Public Methods
    // --------------

    @Override
    public void onClick(View view) {
        // The tag must be the gallery ContentItem set by bindSection. The current media item is
        // finished before opening it.
        ContentItem galleryItem  = (ContentItem) view.getTag();
        builder.finishMediaItem();
        ContentManager.openContent(galleryItem,builder.context);
    }
}
