package com.welritro.cms.front.and;

import android.view.MotionEvent;
import android.view.View;

class RatingTouchListener implements View.OnTouchListener {
	
	final ActAudioItem activity;
	
	RatingTouchListener(ActAudioItem org){
		activity = org;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Rating is allowed only after the item has been downloaded. Only the first event of a
		// touch opens a dialog, so one tap opens one.
		if (event.getAction() != MotionEvent.ACTION_DOWN)
			return false;
		if (activity.downloaded)
			activity.showRatingDialog();
		else
			ActAudioItem.showWarning(activity,"You can only rate this after Downloading.");
		// Returning false leaves the touch unconsumed, so the rating bar still handles it.
		return false;
	}

}
