/*
 * On a touch down while the controller is showing, hides it; returning false leaves the touch to
 * the view's other handling.
 */
package com.welritro.player.playback;

import android.view.MotionEvent;
import android.view.View;

class ControllerTouchListener implements View.OnTouchListener {
	final MediaController owner;

	ControllerTouchListener(MediaController owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if ((event.getAction() == MotionEvent.ACTION_DOWN)
				&& owner.showing) {
			owner.hide();
		}
		return false;
	}
}
