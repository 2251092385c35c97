package com.welritro.cms.front.controls;

class ColorCycle implements ColorProvider {

    private int[] colors;

    @Override
    public final int colorForPosition(int i) {
        // Positions wrap around the list. colors must be set and non-empty, or this throws.
        return colors[i % colors.length];
    }

    void setColors(int... colors) {
        this.colors = colors;
    }
}
