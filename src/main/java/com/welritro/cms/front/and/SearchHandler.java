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
     * Weak reference so queued messages do not keep a closed search activity alive.
     */
    private final WeakReference<ActSearch> searchRef;

    SearchHandler(ActSearch search) {
        super();
        searchRef = new WeakReference<>(search);
    }

    final void finishActivity()
    {
        searchRef.get().finish();
    }

    @Override
    public final void handleMessage(Message message)
    {
        ActSearch s = searchRef.get();
        if (s == null) return;
        switch (message.what) {
            case 2:
                s.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + message.obj.toString())));
                break;

            case 0:
                s.showToast(message.obj.toString());
                break;

            case 1:
                s.showAlert(message.obj.toString());
                break;

            case 3:
                // getWidgetList must not return null here, since size() is called before any
                // check.
                ArrayList<ContentItem> results = s.contentManager.getWidgetList();
                if (results.size() > 0) {
                    s.progressView.setVisibility(View.INVISIBLE);
                    s.quiltView.setVisibility(View.VISIBLE);
                    s.showStatus("Search Results for " + ActSearch.searchString);
                } else {
                    s.progressView.setVisibility(View.INVISIBLE);
                    s.quiltView.setVisibility(View.INVISIBLE);
                    s.showStatus("No Items found for " + ActSearch.searchString);
                }
                // Runs for empty results too, so the adapter always receives the latest list.
                s.adapter.replaceItems(results);
                break;

            case 5:
                s.progressView.setVisibility(View.INVISIBLE);
                s.quiltView.setVisibility(View.INVISIBLE);
                s.showStatus("No Results Found");
                break;

            case 4:
                if ("".equals(message.obj.toString())) {
                    s.finish();
                    break;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(s);
                builder.setTitle(AppConfig.appTitle);
                builder.setMessage(message.obj.toString()).setCancelable(false).setPositiveButton("Ok", new SearchErrorDismissListener(this));
                builder.show();
                break;

            case 6:
                // Code 6 marks a search in progress: spinner visible, results hidden.
                s.progressView.setVisibility(View.VISIBLE);
                s.quiltView.setVisibility(View.INVISIBLE);
                s.showStatus("Searching for " + ActSearch.searchString);
                break;

            default:
                break;
        }
        super.handleMessage(message);
    }
}
