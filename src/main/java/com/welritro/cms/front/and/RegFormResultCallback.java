/*
 * Translates result codes into messages posted to ActUserRegForm, each with an empty string: 102
 * becomes 3, 115 becomes 5, 105 becomes 1 and 101 becomes 2. Any other code posts nothing, and the
 * result object is not read.
 */
package com.welritro.cms.front.and;

import com.welritro.cms.front.and.core.ResultCallback;

class RegFormResultCallback implements ResultCallback {
    final ActUserRegForm form;

    RegFormResultCallback(ActUserRegForm form) {
        super();
        this.form = form;
    }

    @Override
    public final void onResult(int resultCode, Object result)
    {
        switch (resultCode) {
            case 102:
                ActUserRegForm.postMessage("", 3);
                break;
            case 115:
                ActUserRegForm.postMessage("", 5);
                break;
            case 105:
                ActUserRegForm.postMessage("", 1);
                break;
            case 101:
                ActUserRegForm.postMessage("", 2);
                break;
        }
    }
}
