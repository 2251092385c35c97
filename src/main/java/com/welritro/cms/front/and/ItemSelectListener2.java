package com.welritro.cms.front.and;

import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.cms.front.controls.QuiltView;

/**
 * Passes the chosen grid item to ActAptifun.onContentClick along with the fragment's activity.
 */
class ItemSelectListener2 implements
        QuiltView.ItemSelectListener {

    final HomeFragment fragment;

    ItemSelectListener2(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(ContentItem item) {
        ActAptifun.onContentClick(fragment.activity, item);
    }
}
