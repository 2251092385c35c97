/*
 * A horizontal row of tab views that paints an underline beneath the selected tab.
 * setScrollPosition records the selected index and the fraction of the way toward the next tab,
 * and onDraw moves the underline's edges and blends its color between the two. Colors come from
 * the provider when one is set, else from a built-in ColorCycle; setColors drops the provider so
 * the cycle is used again.
 */
package com.welritro.cms.front.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class IndicatorView extends LinearLayout {
	// Height of the Indicator
    private static final int INDICATOR_HEIGHT = 1;
    
    private final int indicatorHeight;

    /** The paint of the whole layout **/
    private final Paint paint;
    
    private final int defaultColor;
    
    private final ColorCycle defaultColors;
    
    /**
     * When null, onDraw falls back to defaultColors.
     */
    private ColorProvider colorProvider;
    
    /** The index of the current selected tab page **/
    private int selectedPosition;

    /** The offset on the page, from the first selected tab page **/
    private float positionOffset;
    
    /**
     * Thickness of the underline in pixels, 2 dp scaled by screen density.
     */
    private final int underlineHeight;
    
    /**
     * Reused for every draw; its color is set again each time.
     */
    private final Paint indicatorPaint;
	
    IndicatorView(Context context) {
        this(context, null);
    }

    IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout does not run onDraw by default, so without this the underline never
        // appears.
        setWillNotDraw(false);
        
        final float density = getResources().getDisplayMetrics().density;
                
        final TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForeground = outValue.data;
        defaultColor = withAlpha(themeForeground, (byte) 0x26);
        defaultColors = new ColorCycle();
        // With one color in the cycle, every tab position gets the same underline color.
        defaultColors.setColors(0xffffe380);
        
        indicatorHeight = (int) (INDICATOR_HEIGHT * density);

        paint = new Paint();
        paint.setColor(defaultColor);
        
        underlineHeight = (int) (2 * density);
        indicatorPaint = new Paint();
    }

    void setColorProvider(ColorProvider provider) {
        colorProvider = provider;
        invalidate();
    }

    void setColors(int... colors) {
        colorProvider = null;
        defaultColors.setColors(colors);
        invalidate();
    }

    /**
     * position is the child index of the selected tab and positionOffset the fraction from 0
     * toward the next tab.
     */
    void setScrollPosition(int position, float positionOffset) {
        this.selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	final int height = getHeight();
        final int childCount = getChildCount();
        final ColorProvider colorProvider
                = this.colorProvider != null ? this.colorProvider : defaultColors;
        if (childCount > 0) {
            // selectedPosition must index an existing child, since its left and right edges are
            // read.
            final View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = colorProvider.colorForPosition(selectedPosition);

            // Interpolation happens only while moving toward a tab that exists; on the last tab
            // the underline stays put.
            if (positionOffset > 0f && selectedPosition < getChildCount() - 1) {
                final int nextColor = colorProvider.colorForPosition(selectedPosition + 1);
                if (color != nextColor) {
                    color = blendColor(nextColor, color, positionOffset);
                }
                final View nextTitle = getChildAt(selectedPosition + 1);
                // With left 0, the next tab's left 100 and offset 0.25, the underline starts at
                // 0.75*0 + 0.25*100 = 25.
                left = (int) ((1 - positionOffset) * left + positionOffset * nextTitle.getLeft());
                right = (int) ((1 - positionOffset) * right + positionOffset * nextTitle.getRight());
            }
            indicatorPaint.setColor(color);
            // The underline sits along the bottom edge of the view.
            canvas.drawRect(left, height - underlineHeight, right, height, indicatorPaint);
        }
    }

    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * ratio weights color1, so a red of 200 blended with 100 at ratio 0.25 gives 50 + 75 = 125;
     * alpha is dropped and the result is opaque.
     */
    private static int blendColor(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }
	
}
