/*
 * setText marks a relayout, and the next onMeasure measures the text at full length and records
 * that height. When the text runs past four lines, onMeasure clamps it, shows the toggle and
 * records the collapsed height of the whole control. A click flips the state and runs
 * HeightAnimation toward either the recorded collapsed height or the expanded height. Each frame
 * resizes both the text and the control and fades the text in. While the animating flag is set,
 * touches are intercepted before they reach the children.
 */
package com.welritro.cms.front.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.gamestore.R;

/**
 * A text (child R.id.expandable_text) that shows its first lines and, when it is longer, a toggle
 * (child R.id.expand_collapse) that expands or collapses it with a height animation.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 4;
    private static final int ANIMATION_DURATION = 300;

    TextView textView;
    private ImageButton toggleView;
    /** Space between the text and the bottom of the control, set by {@code HeightUpdater}. **/
    int textBottomMargin;
    float animAlphaStart = 0.7f;
    boolean animating;
    private boolean relayout;
    private boolean collapsed = true;
    private int collapsedHeight;
    private int fullTextHeight;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(R.id.expandable_text);
        toggleView = (ImageButton) findViewById(R.id.expand_collapse);
        toggleView.setOnClickListener(this);
    }

    public void setText(CharSequence text) {
        relayout = true;
        textView.setText(text);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!relayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        toggleView.setVisibility(GONE);
        // The line limit is lifted first, so the measurement gives the true line count and full
        // text height.
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // At four lines or fewer, the toggle stays hidden and the whole text shows.
        if (textView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        // Kept so that expanding can add back the height the line limit hides.
        fullTextHeight = textView.getMeasuredHeight();
        if (collapsed) {
            textView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        toggleView.setVisibility(VISIBLE);
        // Measured again because the line limit and the now visible toggle change the size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (collapsed) {
            post(new HeightUpdater(this));
            // Height of the whole control while collapsed, used as the target when it collapses
            // later.
            collapsedHeight = getMeasuredHeight();
        }
    }

    @Override
    public void onClick(View v) {
        // The state flips before the target is chosen, so collapsed here means the state being
        // entered.
        collapsed = !collapsed;
        toggleView.setImageResource(collapsed ? android.R.drawable.arrow_down_float : android.R.drawable.arrow_up_float);
        animating = true;
        // Expanded target is the current height plus the text hidden by the limit. Example:
        // control 200, text view 120, full text 300 gives 200 + 300 - 120 = 380.
        Animation animation = new HeightAnimation(getHeight(), collapsed ? collapsedHeight
                : getHeight() + fullTextHeight - textView.getHeight());
        animation.setFillBefore(true);
        animation.setDuration(ANIMATION_DURATION);
        animation.setAnimationListener(new ExpandAnimationListener(this));
        clearAnimation();
        startAnimation(animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches are held back while the height changes.
        return animating;
    }

    static void applyAlphaAnimation(View view, float alpha) {
        view.setAlpha(alpha);
    }

    private class HeightAnimation extends Animation {

        private final int startHeight;
        private final int endHeight;

        HeightAnimation(int startHeight, int endHeight) {
            this.startHeight = startHeight;
            this.endHeight = endHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear blend between the two heights. Example: from 380 to 200 at time 0.5 gives
            // 290.
            int height = (int) ((endHeight - startHeight) * interpolatedTime + startHeight);
            // The text is capped to the animated height minus the bottom margin, so it shrinks
            // along with the control.
            textView.setMaxHeight(height - textBottomMargin);
            // Alpha rises from 0.7 to 1.0 in both directions, so the text always ends fully
            // opaque.
            applyAlphaAnimation(textView, animAlphaStart + interpolatedTime * (1.0f - animAlphaStart));
            getLayoutParams().height = height;
            requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
