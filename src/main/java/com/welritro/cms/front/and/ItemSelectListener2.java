package com.welritro.cms.front.and;

import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.cms.front.controls.ItemSelectListener;

/**
 * Passes the chosen grid item to the fragment's activity, which opens it.
 */
class ItemSelectListener2 implements
        ItemSelectListener {

    final HomeFragment fragment;

    ItemSelectListener2(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(ContentItem item) {
        fragment.activity.openItem(item);
    }
}
