package com.welritro.cms.front.controls;

import android.view.ViewGroup;

/**
 * Layout parameters of a {@code FlowLayout} child: the space kept to its right and below it.
 */
public class FlowLayoutParams extends ViewGroup.LayoutParams {

    final int horizontalSpacing;
    final int verticalSpacing;

    public FlowLayoutParams(int horizontalSpacing, int verticalSpacing) {
        super(WRAP_CONTENT, WRAP_CONTENT);
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }
}
