/*
 * Row-click listener for the all-downloads tab: it takes the item at the clicked position from the
 * fragment's SimpleItemAdapter and opens it through ContentManager, using the application context
 * rather than the activity.
 */
package com.welritro.cms.front.and;

import android.view.View;
import android.widget.AdapterView;

import com.welritro.cms.front.and.core.ContentManager;

class FileItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadsFragment fragment;

    FileItemClickListener(DownloadsFragment downloadsFragment) {
        this.fragment = downloadsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContentManager.openContent(this.fragment.allAdapter.getItemAt(position), this.fragment.owner.getApplicationContext());
    }
}
