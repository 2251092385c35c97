package com.welritro.cms.front.and;

import android.graphics.Color;

import com.welritro.cms.front.controls.ColorProvider;

/**
 * Gives every tab of the home strip the strip's underline color.
 */
class AptifunColorProvider implements ColorProvider {
    final ActAptifun owner;

    AptifunColorProvider(ActAptifun aptifun) {
        this.owner = aptifun;
    }

    @Override
    public int colorForPosition(int position) {
        return Color.parseColor("#ffe380");
    }
}
