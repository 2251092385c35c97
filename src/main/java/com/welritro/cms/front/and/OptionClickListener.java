/*
 * Opens an item option: the tapped view's tag must be an Integer index into item.options, and that
 * option goes to openOption.
 */
package com.welritro.cms.front.and;

import android.view.View;

import com.welritro.cms.front.and.model.ContentModel;

class OptionClickListener implements View.OnClickListener {
	final ActMediaItem activity;
	OptionClickListener(ActMediaItem act) {
		activity = act;
	}
	@Override
	public void onClick(View v) {
		final int position = ((Integer)v.getTag()).intValue();
		final ContentModel target = activity.item.options.get(position);
		activity.openOption(target);
	}
}
