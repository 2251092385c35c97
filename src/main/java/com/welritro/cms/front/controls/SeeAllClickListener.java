package com.welritro.cms.front.controls;

import android.view.View;

import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.model.ContentItem;

class SeeAllClickListener implements View.OnClickListener {

    /** The owning builder. **/
    final SectionViewBuilder builder;

    // Constructor
    // -----------

    /**
     * Create an immutable click listener.
     *
     * @param builder the builder that owns the clicked view
     */
    SeeAllClickListener(SectionViewBuilder builder) {
        this.builder = builder;
    }

    // Public Methods
    // --------------

    @Override
    public void onClick(View view) {
        // The current media item is finished before the new content opens. The tag must be the
        // ContentItem set by bindSection.
        builder.finishMediaItem();
        ContentManager.openContent((ContentItem) view.getTag(), builder.context);
    }

}
