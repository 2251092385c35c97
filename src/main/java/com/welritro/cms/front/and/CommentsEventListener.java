/*
 * Turns ResultCallback codes into ActComments messages: 101 becomes 3, 102 becomes 4 with a
 * connection error text, 103 becomes 5 and 104 becomes 6. Other codes are ignored.
 */
package com.welritro.cms.front.and;

import com.welritro.cms.front.and.core.ResultCallback;

class CommentsEventListener implements ResultCallback {

	@Override
	public void onResult(int code, Object object) {
		switch (code) {
		case 101:					
			ActComments.postMessage("", 3);
			break;
		case 102:
			ActComments.postMessage("We are unable to connect to the internet!", 4);
			break; 
		case 103:
			ActComments.postMessage("", 5);
			break; 
		case 104:
			ActComments.postMessage("", 6);
			break; 
		}
	}

}
