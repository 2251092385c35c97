/*
 * Builds state-dependent backgrounds from drawable resource ids and sets view backgrounds with the
 * call that suits the API level.
 */
package com.velteno.libterms.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.StateSet;
import android.view.View;

public class ViewStyles {

    public static StateListDrawable createStateListDrawable(Context context, int src) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable base = context.getResources().getDrawable(src);
        // Focused and pressed states draw the base drawable under a half-transparent white layer,
        // alpha 128 of 255.
        int[] focused = new int[] { android.R.attr.state_focused };
        ColorDrawable colorDrawable = new ColorDrawable(Color.argb(128, 255,255, 255));
        stateListDrawable.addState(focused, new LayerDrawable(new Drawable[]{base, colorDrawable}));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new LayerDrawable(new Drawable[] { base, colorDrawable }));
        // StateListDrawable uses the first matching entry, so the wildcard must be added last as
        // the fallback; added earlier, it would hide the highlight states.
        stateListDrawable.addState(StateSet.WILD_CARD, base);
        return stateListDrawable;
    }

    /**
     * This function exists because calling #View.setBackground on Android version < 16 results in a crash.
     */
    @SuppressWarnings("deprecation")
    public static void setViewBackground(View view, Drawable drawable) {
        if (DeviceInfo.isApiAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
