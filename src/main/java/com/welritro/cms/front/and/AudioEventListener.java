/*
 * Turns ResultCallback codes into ActAudioItem handler messages with empty text: 106 becomes 11,
 * 107 becomes 12, 114 becomes 14 and 115 becomes 13. Other codes are ignored.
 */
package com.welritro.cms.front.and;

import com.welritro.cms.front.and.core.ResultCallback;

class AudioEventListener implements ResultCallback {
	
	final ActAudioItem activity;
	
	AudioEventListener(ActAudioItem org){
		activity = org;
	}

	@Override
	public void onResult(int code, Object object) {
		switch (code) {
		case 106:					
			ActAudioItem.notifyHandler("", 11);
			break;
		case 107:					
			ActAudioItem.notifyHandler("", 12);
			break; 
		case 114:
			ActAudioItem.notifyHandler("", 14);
			break; 
		case 115:
			ActAudioItem.notifyHandler("", 13);
			break; 
		}
	}

}
