package com.welritro.cms.front.and;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ea.gamestore.R;
import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.model.ContentItem;
import com.welritro.cms.front.controls.ItemSelectListener;
import com.welritro.cms.front.controls.QuiltView;
import com.welritro.cms.front.controls.ScrollCallback;
import com.welritro.cms.front.controls.ScrollableView;

/**
 * The category's items in a grid. A tap opens the item's popup; scrolling to the end asks for the
 * next page.
 */
public class InnerTabFragment extends Fragment implements ItemSelectListener, ScrollCallback {

	ActAptifunInner activity = null;
	AptifunAdapter adapter = null;
	QuiltView quiltView;

	static InnerTabFragment newInstance(ActAptifunInner activity) {
		InnerTabFragment fragment = new InnerTabFragment();
		fragment.activity = activity;
		fragment.adapter = new AptifunAdapter(activity,
				activity.contentManager.filterContents(activity.categoryId, "", "item"), R.layout.n_view_load_progress);
		activity.item.count = fragment.adapter.items.size();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setRetainInstance(false);
		View view = inflater.inflate(R.layout.n_layout_inner_tab, container, false);
		quiltView = (QuiltView) view.findViewById(R.id.n_si_tab_quiltView);
		quiltView.setAdapter(adapter);
		quiltView.setOnClickListener(this);
		quiltView.setScrollViewListener(this);
		return view;
	}

	/**
	 * Shows the category's items as they now stand in the content list and ends the loading row.
	 * The count, set here and where the adapter is first filled, is what the next page request says
	 * is loaded.
	 */
	void loadItems() {
		adapter.items.clear();
		adapter.items.addAll(activity.contentManager.filterContents(activity.categoryId, "", "item"));
		activity.item.count = adapter.items.size();
		adapter.setFooterVisible(false, true);
	}

	@Override
	public void onItemSelected(ContentItem item) {
		ContentManager.showContentPopup(item, activity, item.view);
	}

	@Override
	public void onScrollEnd() {
		ActAptifunInner.postMessage("", 7);
	}

	@Override
	public void onChildScrolled(ScrollableView host, int l, int t, int oldl, int oldt) {
	}
}
