/*
 * Shows adapter items in a QuiltLayout inside a ScrollableView, both built in the constructor.
 * setAdapter moves the observer from the old adapter to the new one and rebuilds the quilt at once
 * through setViewsFromAdapter, which clears it and then adds one bound item per adapter position,
 * in order. Scroll events go to a QuiltScrollListener made with this view. Item clicks come back
 * through onItemClicked to the registered ItemSelectListener.
 */
package com.welritro.cms.front.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.welritro.cms.front.and.model.ContentItem;

/**
 * Grid host: a ScrollableView holding a QuiltLayout that is rebuilt from the adapter whenever its
 * data changes.
 */
public class QuiltView extends FrameLayout {

	public AdapterBase adapter;
	public ScrollCallback scrollListener;
	public int itemMargin = 0;
	final ScrollableView scrollView;
	final QuiltLayout quilt;
	private ItemSelectListener selectListener;
	private final AdapterObserver observer = new AdapterObserver(this);

	public QuiltView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollView = new ScrollableView(context);
		scrollView.callback = new QuiltScrollListener(this);
		quilt = new QuiltLayout(context, this);
		scrollView.addView(quilt);
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * newAdapter must not be null, because it is registered as soon as it is stored.
	 */
	public void setAdapter(AdapterBase newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		adapter.registerDataSetObserver(observer);
		setViewsFromAdapter(adapter);
	}

	/**
	 * This overloads View.setOnClickListener rather than overriding it, so taps on the view itself
	 * are not affected.
	 */
	public void setOnClickListener(ItemSelectListener listener) {
		selectListener = listener;
	}

	public void setChildPadding(int padding) {
		itemMargin = padding;
	}

	public void setScrollViewListener(ScrollCallback listener) {
		scrollListener = listener;
	}

	public boolean isAtEnd() {
		return !scrollView.canScrollVertically(1);
	}

	void setViewsFromAdapter(AdapterBase source) {
		quilt.clearLayout();
		for (int i = 0; i < source.getCount(); i++) {
			quilt.addItem(source.bindItem(i, null, quilt));
		}
	}

	void onItemClicked(ContentItem item) {
		if (selectListener != null) {
			selectListener.onItemSelected(item);
		}
	}
}
