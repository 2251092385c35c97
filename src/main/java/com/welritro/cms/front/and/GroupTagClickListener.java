/*
 * Opens a group from a tapped tag view by building a ContentItem titled "group" whose dealId is
 * the view's tag.
 */
package com.welritro.cms.front.and;

import android.view.View;

import com.welritro.cms.front.and.core.ContentManager;
import com.welritro.cms.front.and.model.ContentItem;

class GroupTagClickListener implements View.OnClickListener {
	final ActMediaItem activity;
	GroupTagClickListener(ActMediaItem act) {
		activity = act;
	}
	@Override
	public void onClick(View v) {
		try{
			final ContentItem item = new ContentItem();
			item.title = "group";
			// The tag must be a String; any other type throws a ClassCastException, and the catch
			// below only prints it.
			item.dealId = (String)v.getTag();
			
			ContentManager.openContent(item, activity.getApplicationContext());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
