/*
 * Forwards a click on a quilt cell to its QuiltView together with the content item bound at
 * construction.
 */
package com.welritro.cms.front.controls;

import android.view.View;

import com.welritro.cms.front.and.model.ContentItem;

public class QuiltItemClickListener implements View.OnClickListener{
	
	ContentItem item;
	QuiltView quiltView;
	
	public QuiltItemClickListener(ContentItem itm,QuiltView qView) {
		item = itm;
		quiltView=qView;
	}
	
	@Override
	public void onClick(View v) {
		quiltView.onItemClicked(item);
	}
}
