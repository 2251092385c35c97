/*
 * Checks how QuiltLayout places tiles on a three-column GridLayout, and how IndicatorView colours
 * its tab underline. add stores a column span in itemType and a row count in columns, gives the
 * item a fresh View and calls addItem. It then returns the GridLayout.LayoutParams that addItem
 * set, which assertCell compares with specs at CENTER alignment. Each test takes the quilt of a
 * new QuiltView, so placement starts from an empty grid.
 */
package com.welritro.cms.front.controls;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.GridLayout;

import com.welritro.cms.front.and.model.ContentItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QuiltLayoutTest {
    private QuiltLayout quilt;

    @Before
    public void setUp() {
        quilt = new QuiltView(RuntimeEnvironment.getApplication(), null).quilt;
    }

    private GridLayout.LayoutParams add(ContentItem item, int span, int rows) {
        item.itemType = span;
        item.columns = rows;
        item.view = new View(RuntimeEnvironment.getApplication());
        quilt.addItem(item);
        return (GridLayout.LayoutParams) item.view.getLayoutParams();
    }

    private static void assertCell(GridLayout.LayoutParams p, int row, int rows, int column, int span) {
        assertEquals(GridLayout.spec(row, rows, GridLayout.CENTER), p.rowSpec);
        assertEquals(GridLayout.spec(column, span, GridLayout.CENTER), p.columnSpec);
    }

    @Test
    public void itemsFillRowsOfThreeAndWrapWhenTheyDoNotFit() {
        assertEquals(3, quilt.columnCount);
        // Three single tiles fill columns 0 to 2 of row 0, and the fourth wraps to column 0 of row
        // 1.
        assertCell(add(new ContentItem(), 1, 1), 0, 1, 0, 1);
        assertCell(add(new ContentItem(), 1, 1), 0, 1, 1, 1);
        assertCell(add(new ContentItem(), 1, 1), 0, 1, 2, 1);
        assertCell(add(new ContentItem(), 1, 1), 1, 1, 0, 1);
        // Three columns do not fit after the first one, so the item starts the next row.
        assertCell(add(new ContentItem(), 3, 1), 2, 1, 0, 3);
        assertEquals(5, quilt.getChildCount());
    }

    @Test
    public void spansAreClampedAndOneShortOfFullWidthWidens() {
        GridLayout.LayoutParams wide = add(new ContentItem(), 7, 1);
        // A span of 7 is clamped to the three columns.
        assertCell(wide, 0, 1, 0, 3);
        GridLayout.LayoutParams almost = add(new ContentItem(), 2, 1);
        // A span of 2 is one short of full width, so it widens to 3 and moves to row 1. Its width
        // is three base widths less 5 dp.
        assertCell(almost, 1, 1, 0, 3);
        assertEquals(quilt.baseSizes[0] * 3 - quilt.dpToPx(5), almost.width);
        // The widened tile fills its row, so the next tile starts a new one.
        assertCell(add(new ContentItem(), 1, 1), 2, 1, 0, 1);
    }

    @Test
    public void aTwoRowTileHoldsItsColumnsInTheNextRow() {
        GridLayout.LayoutParams tall = add(new com.welritro.cms.front.and.model.ItemTypeTwoF(), 1, 2);
        // The two-row tile holds column 0 in rows 0 and 1. The next two singles fill row 0, so row
        // 1 starts at column 1, and the sixth tile falls to row 2.
        assertCell(tall, 0, 2, 0, 1);
        add(new ContentItem(), 1, 1);
        add(new ContentItem(), 1, 1);
        assertCell(add(new ContentItem(), 1, 1), 1, 1, 1, 1);
        assertCell(add(new ContentItem(), 1, 1), 1, 1, 2, 1);
        assertCell(add(new ContentItem(), 1, 1), 2, 1, 0, 1);
    }

    @Test
    public void tabUnderlineTakesTheGivenColorsBlendedTowardTheNextTab() {
        IndicatorView strip = new IndicatorView(RuntimeEnvironment.getApplication());
        strip.addView(new View(RuntimeEnvironment.getApplication()));
        strip.addView(new View(RuntimeEnvironment.getApplication()));
        strip.setColors(Color.RED, Color.BLUE);
        // Position 0 with offset 0.5 sits halfway from the first tab's red to the second's blue.
        // Each channel moves halfway between 255 and 0, giving 127.5, which is expected as 127.
        strip.setScrollPosition(0, 0.5f);
        // onDraw is called directly on a 10 × 10 bitmap canvas, and the colour is then read from
        // the private indicatorPaint field by reflection.
        strip.onDraw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(Color.rgb(127, 0, 127), ((Paint) ReflectionHelpers.getField(strip, "indicatorPaint")).getColor());
    }
}
