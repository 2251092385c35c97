/*
 * Builds the default UiConfig. Each drawable field gets a resource ID looked up by name in the
 * given package, and the text colors are fixed ARGB values. A missing drawable is logged and left
 * as 0, and the theme is still returned.
 */
package com.velteno.libterms.ui;

import android.content.Context;

import com.velteno.libterms.UiConfig;
import com.velteno.libterms.util.Logger;

class ThemeLoader {

    private static final String TAG = ThemeLoader.class.getSimpleName();

    /**
     * Creates and returns a Theme corresponding to the given parameters
     */
    @SuppressWarnings("SameParameterValue")
    public static UiConfig createTheme(Context context, String packageName) {

        // create theme from resource identifiers
        UiConfig theme = new UiConfig();

        // A result of 0 is stored as well; it is non-null, so null checks such as those in
        // InfoDialog will still apply it.
        theme.declineButtonBackground = loadDrawableId("def_theme_button_bg_decline", context, packageName);
        theme.acceptButtonBackground = loadDrawableId("def_theme_button_bg_accept", context, packageName);
        theme.mainLayoutBackground = loadDrawableId("def_theme_background", context, packageName);
        theme.seekBarThumb = loadDrawableId("def_theme_seekbar_button", context, packageName);
        theme.seekBarProgressDrawable = loadDrawableId("def_theme_seekbar_progress", context, packageName);
        theme.ageSeekTextBackground = loadDrawableId("def_theme_seekbar_box", context, packageName);

        // Colors are 0xAARRGGBB with full alpha: white for the message and button text, black for
        // labels.
        theme.messageTextColor = 0xffffffff;
        theme.labelTextColor = 0xff000000;
        theme.linkTextColor = 0xff2fffa7;
        theme.acceptButtonTextColor = 0xffffffff;
        theme.declineButtonTextColor = 0xffffffff;

        return theme;
    }

    private static int loadDrawableId(String resIdName, Context cxt, String packageName) {
        int id = cxt.getResources().getIdentifier(resIdName, "drawable", packageName);
        // getIdentifier returns 0 when no resource matches the name, and that is the only failure
        // reported here.
        if (id == 0) {
            Logger.error(TAG, "Unable to get resource ID for " + resIdName + " [package " + packageName + "]");
        }
        return id;
    }

}
