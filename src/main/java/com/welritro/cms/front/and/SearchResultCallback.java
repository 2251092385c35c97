package com.welritro.cms.front.and;

import com.welritro.cms.front.and.core.ResultCallback;

/**
 * Maps result codes to ActSearch messages: 101 sends code 3 to show results, and 102 sends code 5,
 * "No Results Found". Any other code sends nothing.
 */
class SearchResultCallback implements ResultCallback {
    SearchResultCallback() {
    }

    @Override
    public final void onResult(int resultCode, Object result)
    {
        switch (resultCode) {
            case 101:
                ActSearch.sendMessage("", 3);
                break;
            case 102:
                ActSearch.sendMessage("", 5);
                break;
        }
    }
}
