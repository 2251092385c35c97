/*
 * Sends the chosen star rating for the current item through the content manager as text, e.g.
 * "3.5", then closes the dialog.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;
import android.widget.RatingBar;

class RatingDialogOkListener implements DialogInterface.OnClickListener {
	
	final ActAudioItem activity;
	private final RatingBar ratingBar;
	
	RatingDialogOkListener(ActAudioItem org, RatingBar bar){
		activity = org;
		ratingBar = bar;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.contentManager.rateAudio(activity, activity.contentItem, String.valueOf(ratingBar.getRating()));
		dialog.dismiss();						
	}

}
