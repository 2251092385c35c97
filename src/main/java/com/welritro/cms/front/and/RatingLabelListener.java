/*
 * Keeps a text label in step with a rating bar.
 */
package com.welritro.cms.front.and;

import android.widget.RatingBar;
import android.widget.TextView;

class RatingLabelListener implements RatingBar.OnRatingBarChangeListener {
	
	final ActAudioItem activity;
	private final TextView ratingLabel;
	
	RatingLabelListener(ActAudioItem org, TextView label){
		activity = org;
		ratingLabel = label;
	}
	
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		String labelText = "unrated";
		// The rating is cut to a whole number before the text is chosen, so 3.5 reads Average and
		// anything under 1 stays unrated.
		switch ((int) rating) {
		    case 5:
		        labelText = "Excellent";
		        break;
		    case 4:
		        labelText = "Above Average";
		        break;
		    case 3: 
		        labelText = "Average";
		        break;
		    case 2:
		        labelText = "Below Average";
		        break;
		    case 1:
		        labelText = "Poor";
		        break;    
		}
		ratingLabel.setText(labelText);
	}
}
