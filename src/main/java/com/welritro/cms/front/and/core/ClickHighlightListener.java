/*
 * On any click, paints the shared ContentManager.selectedView with a fixed highlight background
 * color, and does nothing while that view is null.
 */
package com.welritro.cms.front.and.core;

import android.graphics.Color;
import android.view.View;

class ClickHighlightListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if(ContentManager.selectedView != null) {
            ContentManager.selectedView.setBackgroundColor(Color.parseColor("#c8eafa"));
        }
    }
}
