/*
 * Opens the ContentItem at the tapped list position through ContentManager.openContent, looking it
 * up in ActPlayList's adapter the same way the row's open button does.
 */
package com.welritro.cms.front.and;

import android.view.View;
import android.widget.AdapterView;

import com.welritro.cms.front.and.core.ContentManager;

class PlayListItemClickListener implements AdapterView.OnItemClickListener {
    final ActPlayList playList;

    PlayListItemClickListener(ActPlayList playList) {
        this.playList = playList;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        ContentManager.openContent(playList.adapter.getDownload(position), playList);
    }
}
