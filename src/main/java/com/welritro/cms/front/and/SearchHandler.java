/*
 * Runs UI updates for ActSearch, switching on message.what. 0 shows a toast, 1 an alert, 2 opens a
 * web address and 4 shows an error or closes the screen. Codes 6, 3 and 5 move the screen between
 * a spinner, the quiltView result grid and a status line quoting ActSearch.searchString.
 * SearchResultCallback calls ActSearch.sendMessage with 3 and 5. The activity is held weakly, so
 * messages for a collected activity are dropped.
 */
package com.welritro.cms.front.and;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welritro.cms.front.and.core.AppConfig;
import com.welritro.cms.front.and.model.ContentItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class SearchHandler extends Handler {
    /**
     * A weak reference lets the search activity be collected while messages are still queued.
     */
    private final WeakReference<ActSearch> searchRef;

    SearchHandler(ActSearch search) {
        super();
        searchRef = new WeakReference<>(search);
    }

    /**
     * Called by the error dialog's Ok button.
     */
    final void finishActivity()
    {
        searchRef.get().finish();
    }

    @Override
    public final void handleMessage(Message message)
    {
        ActSearch search = searchRef.get();
        if (search == null) return;
        switch (message.what) {
            case 2:
                search.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + message.obj.toString())));
                break;

            case 0:
                search.showToast(message.obj.toString());
                break;

            case 1:
                search.showAlert(message.obj.toString());
                break;

            case 3:
                // getWidgetList must not return null here, since size() is called before any
                // check.
                ArrayList<ContentItem> results = search.contentManager.getWidgetList();
                // Both branches hide the spinner; only a non-empty result shows quiltView.
                // Searching "cat" with 0 hits shows "No Items found for cat".
                if (results.size() > 0) {
                    search.progressView.setVisibility(View.INVISIBLE);
                    search.quiltView.setVisibility(View.VISIBLE);
                    search.showStatus("Search Results for " + ActSearch.searchString);
                } else {
                    search.progressView.setVisibility(View.INVISIBLE);
                    search.quiltView.setVisibility(View.INVISIBLE);
                    search.showStatus("No Items found for " + ActSearch.searchString);
                }
                // The adapter is refilled in both branches, so an empty result also clears earlier
                // results.
                search.adapter.replaceItems(results);
                break;

            case 5:
                search.progressView.setVisibility(View.INVISIBLE);
                search.quiltView.setVisibility(View.INVISIBLE);
                // Code 5 shows a fixed status line without the search string and leaves the
                // adapter's items untouched.
                search.showStatus("No Results Found");
                break;

            case 4:
                // An empty obj string closes the screen. Any other text appears in a
                // non-cancelable dialog whose Ok finishes the activity.
                if ("".equals(message.obj.toString())) {
                    search.finish();
                    break;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(search);
                builder.setTitle(AppConfig.appTitle);
                builder.setMessage(message.obj.toString()).setCancelable(false).setPositiveButton("Ok", new SearchErrorDismissListener(this));
                builder.show();
                break;

            case 6:
                // Code 6 marks a search in progress: spinner visible, results hidden.
                search.progressView.setVisibility(View.VISIBLE);
                search.quiltView.setVisibility(View.INVISIBLE);
                search.showStatus("Searching for " + ActSearch.searchString);
                break;

            default:
                break;
        }
        super.handleMessage(message);
    }
}
