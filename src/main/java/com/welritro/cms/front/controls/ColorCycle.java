/*
 * Maps each position to a color by cycling through the array set in setColors, wrapping by modulo.
 */
package com.welritro.cms.front.controls;

class ColorCycle implements ColorProvider {

    private int[] colors;

    @Override
    public final int colorForPosition(int position) {
        return colors[position % colors.length];
    }

    void setColors(int... colors) {
        this.colors = colors;
    }
}
