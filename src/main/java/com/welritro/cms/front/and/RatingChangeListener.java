/*
 * Sets a label to a word describing the star count whenever the rating bar changes.
 */
package com.welritro.cms.front.and;

import android.widget.RatingBar;
import android.widget.TextView;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	private final TextView ratingLabel;
	final ActMediaItem activity;
	RatingChangeListener(ActMediaItem act, TextView label) {
		activity = act;
		ratingLabel = label;
	}
	@Override
	public void onRatingChanged(final RatingBar rating, final float rateValue, final boolean fromUser) {
		String ratingStatus = "unrated";
		// The rating is truncated, so 4.5 stars gives "Above Average", and anything below 1,
		// including 0, stays "unrated".
		final int stars = (int)rateValue;
		switch (stars) {
			case 5:
				ratingStatus = "Excellent";
				break;
			case 4:
				ratingStatus = "Above Average";
				break;
			case 3:
				ratingStatus = "Average";
				break;
			case 2:
				ratingStatus = "Below Average";
				break;
			case 1:
				ratingStatus = "Poor";
				break;
			default:
				break;
		}
		ratingLabel.setText(ratingStatus);
	}
}
