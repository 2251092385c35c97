/*
 * Turns result codes delivered through ResultCallback into calls to the static
 * ActAptifun.showMessage, each pairing a text with a message code; some codes also log a debug
 * line first. Codes 105 and 102 show the same no-internet text, and code 101 passes its extras on
 * as the text.
 */
package com.welritro.cms.front.and;

import com.welritro.cms.front.and.core.Logger;
import com.welritro.cms.front.and.core.ResultCallback;

class ActionStatusHandler implements ResultCallback {

	
	@Override
	public void onResult(int resultCode , Object extras) {
		
		switch (resultCode) {
		case 105:

			Logger.getInstance().logDebug(ActAptifun.logTag,
					"ActionStatusListener recieved STATUS_ONLINE_NETWORK_FAILED");
			ActAptifun.showMessage(
					"You are not connected to Internet, please connect to the internet.", 5);
			break;
		case 102:

			Logger.getInstance().logDebug(ActAptifun.logTag,
					"ActionStatusListener recieved STATUS_ONLINE_FETCH_FAILED");
			ActAptifun.showMessage(
					"You are not connected to Internet, please connect to the internet.", 5);
			break;
		case 101:
			Logger.getInstance().logDebug(ActAptifun.logTag,
					"ActionStatusListener recieved STATUS_ONLINE_FETCH_SUCCESSFUL");
			String message = "";
			// the extras carry the message to show, if any
			if (extras != null) {
				try {
					// A non-String extras object makes this cast throw ClassCastException, which
					// is caught so the message falls back to the empty string.
					message = (String) extras;
				} catch (Exception ex) {
					message = "";
				}
			}

			ActAptifun.showMessage(message, 3);

			break;

		case 103:
			ActAptifun.showMessage("", 7);
			break;

		case 104:
			ActAptifun.showMessage("", 8);
			break;

		case 110:
			ActAptifun.showMessage("sucessfully restored all trasactions!", 10);
			break;

		case 111:
			ActAptifun.showMessage("failed to restore transactions!", 10);
			break;

		case 112:
			ActAptifun.showMessage("", 11);
			break;

		case 113:
			ActAptifun.showMessage("", 12);
			break;

		// Codes not listed above are ignored without logging or showing anything.
		default:
			break;
		}

	}

}
