/*
 * Turns result codes into messages posted through ActAptifunInner.postMessage: 101 posts code 3,
 * 102 posts code 4 with a fixed no-connection text, 103 posts code 5 and 104 posts code 6. Any
 * other code posts nothing.
 */
package com.welritro.cms.front.and;

import com.welritro.cms.front.and.core.ResultCallback;

class InnerResultCallback implements ResultCallback {

    @Override
    public void onResult(int resultCode, Object data) {

        switch (resultCode) {

            case 101:
                // update UI
                ActAptifunInner.postMessage("", 3);
                break;

            case 102:
                // show message
                ActAptifunInner.postMessage("We are unable to connect to the internet!", 4);
                break;

            case 103:
                // update UI
                ActAptifunInner.postMessage("", 5);
                break;

            case 104:
                // load next page
                ActAptifunInner.postMessage("", 6);
                break;
        }
    }
}
