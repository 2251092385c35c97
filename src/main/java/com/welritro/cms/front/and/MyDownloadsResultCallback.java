/*
 * Maps result code 101 to downloads message 3 and 102 to message 5, both with empty text; other
 * codes and the result are ignored.
 */
package com.welritro.cms.front.and;

import com.welritro.cms.front.and.core.ResultCallback;

class MyDownloadsResultCallback implements ResultCallback {
	MyDownloadsResultCallback() {
	}
	@Override
	public void onResult(int resultCode, Object result) {
		switch(resultCode){
		case 101:
			ActMyDownloads.sendMessage("", 3);
			break;
		case 102:
			ActMyDownloads.sendMessage("", 5);
			break;
		}
	}
}
