/*
 * Turns a delete button tap in a play list row into a delete confirmation on ActPlayList, using
 * the row position stored in the button's tag.
 */
package com.welritro.cms.front.and;

import android.view.View;

class PlayListDeleteClickListener implements View.OnClickListener {
    final PlayListAdapter adapter;

    PlayListDeleteClickListener(PlayListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view)
    {
        // The tag must be the Integer set in PlayListAdapter.getView; any other tag type throws
        // ClassCastException here.
        adapter.playList.confirmDelete(((Integer) view.getTag()).intValue());
    }
}
