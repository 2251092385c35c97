/*
 * A GridLayout that places content items in rows of a fixed column count. addItem derives each
 * item's column span, grid cell, width, margins and height, then attaches its view. The running
 * placement fields carry from one addItem call to the next, so items must be added in display
 * order; clearLayout resets the items, views, column and row. The constructor sizes the layout
 * from the display, and applyLayout computes baseSizes before setting the column count.
 */
package com.welritro.cms.front.controls;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.cms.front.and.model.ItemTypeOne;
import com.welritro.cms.front.and.model.HeaderItem;
import com.welritro.cms.front.and.model.ItemTypeTwoA;
import com.welritro.cms.front.and.model.ItemTypeTwoB;
import com.welritro.cms.front.and.model.ItemTypeTwoF;
import com.welritro.cms.front.and.model.CommentItem;
import com.welritro.cms.front.and.model.ItemTypeTwoR;
import com.welritro.cms.front.and.model.ItemTypeTwoU;

import java.util.ArrayList;

public class QuiltLayout extends GridLayout {

	private QuiltView quiltView;
	DisplayMetrics metrics;
	/**
	 * Index 0 holds the width of one column, index 1 half of it.
	 */
	public int[] baseSizes;
	public ArrayList<ContentItem> items;
	public int columnCount;
	/**
	 * Next free column in the current row.
	 */
	public int currentColumn = 0;
	/**
	 * Columns taken by row-spanning items started at column 0; the next row starts after them.
	 */
	public int leftoverColumns = 0;
	/**
	 * Columns taken by row-spanning items started past column 0; they are skipped after the next
	 * item once a row has wrapped.
	 */
	public int rightoverColumns = 0;
	public int spareCount = 0;
	public boolean carryOver = false;
	public int rowIndex = 0;
	public int layoutWidth = -1;
	public int layoutHeight = -1;
	
	public QuiltLayout(Context context,QuiltView view) {
		super(context);
		
		quiltView=view;
		
		// Start from the display size minus padding; onSizeChanged later replaces both with the
		// view's measured size.
		if (layoutWidth == -1) {
			metrics = getResources().getDisplayMetrics();
			int w = metrics.widthPixels;
			int h = metrics.heightPixels;
			this.layoutWidth = w - getPaddingLeft() - getPaddingRight();
			layoutHeight = h - getPaddingTop() - getPaddingBottom();
		}

		items = new ArrayList<ContentItem>();
		applyLayout();
	}

	public int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, metrics);
	}

	public void applyLayout() {
		// Must come first, since getBaseWidth also sets columnCount, which the next call reads.
		baseSizes = getBaseSizeVertical();

		setColumnCount(columnCount);
		// An undefined row count lets rows grow as items are added.
		setRowCount(UNDEFINED);
		setOrientation(LinearLayout.HORIZONTAL);

		setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	public void clearLayout() {
		items.clear();
		removeAllViews();
		currentColumn = 0;
		rowIndex = 0;
	}

	public void addItem(ContentItem item) {
		// itemType serves as the number of columns the item spans.
		int columnSpan = item.itemType;
		int[] margins = { 0, 0, 0, 0 };

		if (columnSpan > columnCount)
			columnSpan = columnCount;
		// With 3 columns a span of 2 would leave one lone column, so it widens to 3.
		if ((columnSpan > 1) && ((columnCount - columnSpan) == 1))
			columnSpan = columnCount;

		// An item that does not fit in the rest of the row starts a new row.
		if ((currentColumn + columnSpan) > columnCount) {
			rowIndex = rowIndex + 1;
			currentColumn = 0;
		}

		// item.columns gives the number of rows the item spans.
		Spec rowSpec = spec(rowIndex, item.columns);
		Spec colSpec = spec(currentColumn, columnSpan);
		LayoutParams p = new LayoutParams(rowSpec, colSpec);
		// Width is one base column per spanned column.
		p.width = (baseSizes[0] * columnSpan);
		p.height = LayoutParams.WRAP_CONTENT;
		
		p.setGravity(Gravity.CENTER);

		// margins holds left, top, right, bottom in setMargins order. It feeds the width reduction
		// below and the CommentItem margins; other margins come from the setMargins calls.
		if (item instanceof HeaderItem) {
			// Headers take the full layout width regardless of span.
			p.width = layoutWidth;
			margins[1] = (quiltView.itemMargin * 2);
			margins[3] = (quiltView.itemMargin * 2);
		} else if (item instanceof ItemTypeOne) {
			margins[0] = quiltView.itemMargin;
			margins[1] = 0;
			margins[2] = quiltView.itemMargin;
			margins[3] = quiltView.itemMargin;
		} else if (item instanceof ItemTypeTwoF) {
			margins[0] = quiltView.itemMargin;
			margins[1] = quiltView.itemMargin;
			margins[2] = quiltView.itemMargin;
			margins[3] = quiltView.itemMargin;
		} else if (item instanceof ItemTypeTwoR) {
			margins[0] = quiltView.itemMargin;
			margins[1] = quiltView.itemMargin;
			margins[2] = quiltView.itemMargin;
			margins[3] = quiltView.itemMargin;
		} else if (item instanceof ItemTypeTwoU) {
			margins[0] = quiltView.itemMargin;
			margins[1] = quiltView.itemMargin;
			margins[2] = quiltView.itemMargin;
			margins[3] = quiltView.itemMargin;
		} else {
			margins[0] = quiltView.itemMargin;
			margins[1] = 0;
			margins[2] = quiltView.itemMargin;
			margins[3] = quiltView.itemMargin;
		}

		// w is an extra width reduction, 5 dp unless a branch below changes it.
		int w = dpToPx(5);

		if (item instanceof ItemTypeTwoB) {
			w = dpToPx(8);
			p.setMargins(dpToPx(6), dpToPx(2), dpToPx(7), dpToPx(2));
		}

		if (item instanceof ItemTypeTwoA) {
			w = dpToPx(8);
			p.setMargins(dpToPx(6), dpToPx(2), dpToPx(7), dpToPx(2));
		}

		if (item instanceof ItemTypeTwoF) {
			w = dpToPx(5);
			p.setMargins(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
		}

		if (item instanceof ItemTypeTwoR) {
			w = dpToPx(5);
			p.setMargins(dpToPx(3), dpToPx(2), dpToPx(3), dpToPx(2));
		} else if (item instanceof ItemTypeOne) {
			p.setMargins(dpToPx(3), dpToPx(2), dpToPx(2), dpToPx(2));
		} else if (item instanceof ItemTypeTwoU) {
			margins[2] = 0;
			margins[0] = 0;
			p.setMargins(0, 0, 0, 0);
			w = 0;
		} else {
			p.setMargins(dpToPx(3), dpToPx(2), dpToPx(2), dpToPx(2));
		}

		// CommentItems take their side margins from the array with zero top and bottom, replacing
		// any earlier margins.
		if (item instanceof CommentItem)
			p.setMargins(margins[0], 0, margins[2], 0);

		// With a base width of 360, span 1, itemMargin 10 and w of 10 px, the width becomes 360 -
		// 10 - 10 - 10 = 330.
		p.width = p.width - margins[0] - margins[2] - w;

		if ((item instanceof ItemTypeTwoF) || (item instanceof ItemTypeTwoR)) {
			if (item.itemType > 0) {
				// For itemType 1 and width 330 the height is 330 / 2 = 165.
				p.height = (p.width / (item.itemType * 2));
			}
			if (item.columns > 1) {
				// Items spanning several rows get a bit over twice the height; their columns are
				// recorded so following rows skip them.
				p.height = (int) (p.height * 2.05);
				if (currentColumn == 0) {
					leftoverColumns = leftoverColumns + columnSpan;
					carryOver = false;
				} else {
					rightoverColumns = rightoverColumns + columnSpan;
					carryOver = false;
				}
			}
		}
		
		if (item instanceof ItemTypeTwoR) {
			// Overrides any height above: a square plus 42 dp.
			p.height = p.width;
			p.height += ContentManager.getInstance(this.getContext()).dpToPx(42.0F);
		}

		item.view.setLayoutParams(p);
		currentColumn = currentColumn + columnSpan;

		// carryOver is true right after a row wraps, so this skips columns held by a row-spanning
		// item on the right.
		if (carryOver) {
			currentColumn = currentColumn + rightoverColumns;
			rightoverColumns = 0;
		}

		if (currentColumn >= columnCount) {
			rowIndex = rowIndex + 1;
			carryOver = true;
			// The new row begins after columns still held by a row-spanning item on the left.
			currentColumn = leftoverColumns;
			leftoverColumns = 0;
		}

		// Clickable views report to the QuiltView; dropping focus means the first tap is not spent
		// on taking focus.
		if (item.view.isClickable()) {
			item.view.setOnClickListener(new QuiltItemClickListener(item,quiltView));
			item.view.setFocusable(false);
			item.view.setFocusableInTouchMode(false);
		}

		items.add(item);

		// A view can have only one parent, so it is detached from any earlier one before being
		// added.
		if (item.view.getParent() == null) {
			this.addView(item.view);
		} else {
			((ViewGroup) item.view.getParent()).removeView(item.view);
			this.addView(item.view);
		}
	}

	public int[] getBaseSizeVertical() {
		int baseWidth = getBaseWidth();
		return new int[] { baseWidth, (int) (0.5F * baseWidth) };
	}

	/**
	 * Sets columnCount as a side effect and returns the width of one column; integer division
	 * drops the remainder, so 1080 / 3 gives 360.
	 */
	public int getBaseWidth() {
		if (layoutWidth < 801)
			columnCount = 2;
		else if (layoutWidth < 1201)
			columnCount = 3;
		else if (layoutWidth < 1601)
			columnCount = 4;
		else if (layoutWidth < 2001)
			columnCount = 5;
		else
			columnCount = 6;

		// Forced to 3 columns in GUI.
		columnCount = 3;

		return layoutWidth / columnCount;
	}

	/**
	 * Keep track of the current size of the view.
	 * 
	 * @param width
	 *            this new width
	 * @param height
	 *            this new height
	 * @param oldWidth
	 *            the previous width of the view
	 * @param oldHeight
	 *            the previous height of the view
	 */
	@Override
	protected void onSizeChanged(int width, int height, int oldWidth,
			int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);

		// Later applyLayout calls and header widths in addItem use this size.
		layoutWidth = width;
		layoutHeight = height;

	}
}
