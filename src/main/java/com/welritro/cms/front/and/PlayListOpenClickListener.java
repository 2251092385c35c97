/*
 * Opens the play list item whose position is stored in the tapped button's tag. The item is looked
 * up through adapter.playList.adapter and handed to ContentManager.openContent.
 */
package com.welritro.cms.front.and;

import android.view.View;

import com.welritro.cms.front.and.core.ContentManager;

class PlayListOpenClickListener implements View.OnClickListener {
    final PlayListAdapter adapter;

    PlayListOpenClickListener(PlayListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view)
    {
        ContentManager.openContent(adapter.playList.adapter.getDownload(((Integer) view.getTag()).intValue()), adapter.playList);
    }
}
