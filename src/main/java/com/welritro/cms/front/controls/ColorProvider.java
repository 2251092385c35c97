package com.welritro.cms.front.controls;

/**
 * A callback interface that an <code>IndicatorView</code> can use to pick the
 * indicator color for a tab position.
 *
 */
public interface ColorProvider {

    /**
     * Provide a color for the indicator at <code>position</code>
     *
     * @param position position of the tab in the <code>IndicatorView</code>
     * @return whatever color is suitable at this position
     */
    int colorForPosition(int position);
}
