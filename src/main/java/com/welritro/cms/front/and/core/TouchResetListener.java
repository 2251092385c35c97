/*
 * On every touch, paints ContentManager.selectedView with a fixed background color different from
 * the click highlight, if that view is set. It returns false so the touch is not consumed and
 * click handling can still follow.
 */
package com.welritro.cms.front.and.core;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class TouchResetListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(ContentManager.selectedView != null) {
            ContentManager.selectedView.setBackgroundColor(Color.parseColor("#F2F2F2"));
        }
        return false;
    }
}
