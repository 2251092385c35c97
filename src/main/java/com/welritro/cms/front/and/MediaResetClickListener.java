package com.welritro.cms.front.and;

import android.view.View;

/**
 * Marks the content with "4" in website, then processes the current item.
 */
class MediaResetClickListener implements View.OnClickListener {
    final ActMediaItem item;

    MediaResetClickListener(ActMediaItem actMediaItem) {
        this.item = actMediaItem;
    }

    @Override
    public void onClick(View v) {
        // This is written before confirmDelete so that call sees the new value.
        this.item.item.website = "4";
        this.item.confirmDelete(this.item.downloadIndex);
    }
}
