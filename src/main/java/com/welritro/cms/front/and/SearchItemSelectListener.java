package com.welritro.cms.front.and;

import com.welritro.cms.front.controls.ItemSelectListener;
import com.welritro.cms.front.and.model.ContentItem;

/**
 * Forwards a selected result item to the search activity through openItem.
 */
class SearchItemSelectListener implements ItemSelectListener {
    final ActSearch search;

    SearchItemSelectListener(ActSearch search) {
        this.search = search;
    }

    @Override
    public final void onItemSelected(ContentItem item)
    {
        search.openItem(item);
    }
}
