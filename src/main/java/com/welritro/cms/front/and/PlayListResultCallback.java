/*
 * Maps content-loading result codes to ActPlayList messages. 101 sends code 3, which fills the
 * list from cache, and 102 sends code 5, the empty notice; any other code sends nothing.
 */
package com.welritro.cms.front.and;

import com.welritro.cms.front.and.core.ResultCallback;

class PlayListResultCallback implements ResultCallback {
    PlayListResultCallback() {
    }

    @Override
    public final void onResult(int resultCode, Object result)
    {
        switch (resultCode) {
            case 101:
                ActPlayList.sendMessage("", 3);
                break;
            case 102:
                ActPlayList.sendMessage("", 5);
                break;
        }
    }
}
