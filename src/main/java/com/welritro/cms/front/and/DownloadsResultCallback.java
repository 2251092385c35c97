/*
 * Forwards results to the static handler of ActDownloads. The result is passed as text for 101 and
 * 102, and an empty string is passed for 108 and 109.
 */
package com.welritro.cms.front.and;

import com.welritro.cms.front.and.core.ResultCallback;

/**
 * Maps result codes to ActDownloads handler messages: 101→3, 102→5, 108→7, 109→6.
 */
class DownloadsResultCallback implements ResultCallback {
    DownloadsResultCallback() {
    }

    @Override
    public void onResult(int what, Object result) {
        // Any other code matches no case and sends no message.
        switch (what) {
            case 101:
                ActDownloads.notifyHandler((String) result, 3);
                return;

            case 102:
                ActDownloads.notifyHandler((String) result, 5);
                break;

            case 108:
                ActDownloads.notifyHandler("", 7);
                break;

            case 109:
                ActDownloads.notifyHandler("", 6);
                break;
        }
    }
}
