/*
 * A placeholder view that paints nothing; onMeasure sizes each axis from the suggested minimum
 * width or height, passed through resolveDimension with the parent's measure spec.
 */
package com.welritro.cms.front.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * A View implementation that can be used as a placeholder in layouts.
 *
 * <p> That view draws nothing and takes its suggested minimum size.
 *
 */
public final class EmptyView extends View {

    public EmptyView(Context context) {
        super(context);
    }

    /**
     * Overriding draw rather than onDraw skips the whole drawing pass, so a background is not
     * painted either.
     */
    @Override
    public void draw(Canvas canvas) {}

    /**
     * EXACTLY gives the spec size, AT_MOST the smaller of wanted and spec size, and UNSPECIFIED
     * keeps the wanted size; a minimum of 100 under AT_MOST 80 gives 80.
     */
    private static int resolveDimension(int size, int measureSpec) {
        int result = size;
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(size, specSize);
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int resWidth = resolveDimension(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int resHeight = resolveDimension(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(resWidth, resHeight);
    }
}
