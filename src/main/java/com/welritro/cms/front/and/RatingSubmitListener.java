/*
 * Submit button listener that sends the rating bar's value as a string, such as "4.0" for four
 * stars, to rateMedia for the activity's item, then dismisses the dialog.
 */
package com.welritro.cms.front.and;

import android.content.DialogInterface;
import android.widget.RatingBar;

class RatingSubmitListener implements DialogInterface.OnClickListener {
	private final RatingBar ratingBar;
	final ActMediaItem activity;
	RatingSubmitListener(ActMediaItem act, RatingBar ratingBar) {
		activity = act;
		this.ratingBar = ratingBar;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.contentManager.rateMedia(activity, activity.item, String.valueOf(ratingBar.getRating()));
		dialog.dismiss();
	}
}
