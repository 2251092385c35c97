/*
 * Maps result codes to message codes posted with empty text through ActMediaItem.postMessage; for
 * example, 117 posts 16 and 116 posts 17. Any other code is ignored, and result is never read.
 */
package com.welritro.cms.front.and;

import com.welritro.cms.front.and.core.ResultCallback;

class MediaResultCallback implements ResultCallback {
	final ActMediaItem activity;
	MediaResultCallback(ActMediaItem act) {
		activity = act;
	}
	@Override
	public void onResult(int resultCode, Object result) {
		switch(resultCode){
		
	        case 106:
	            ActMediaItem.postMessage("", 11);
	        	break;
	        case 107:
	        	ActMediaItem.postMessage("", 12);
	        	break;
	        case 114:
	        	ActMediaItem.postMessage("", 14);
	        	break;
	        case 115:
	        	ActMediaItem.postMessage("", 13);
	        	break;
	        case 116:
	        	ActMediaItem.postMessage("", 17);
	        	break;
	        case 117:
	        	ActMediaItem.postMessage("", 16);
	        	break;
		}
	}
}
