/*
 * WebView client for ActExternPage that closes the loading ProgressDialog when a page finishes or
 * fails to load. On a load error it also shows an offline message, and its OK button finishes the
 * activity through FinishPageListener.
 */
package com.welritro.cms.front.and;

import android.app.ProgressDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ExternPageWebClient extends WebViewClient {
    final ActExternPage activity;
    private final ProgressDialog progress;

    ExternPageWebClient(ActExternPage externPage, ProgressDialog progressDialog) {
        this.activity = externPage;
        this.progress = progressDialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (progress.isShowing() && progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (this.progress.isShowing() && this.progress != null) {
            this.progress.dismiss();
        }
        // The alert is built from the WebView's context, so it shows over the page's own activity,
        // and pressing OK ends that page.
        new android.app.AlertDialog.Builder(view.getContext()).setMessage("This feature is offline at this moment. Please try again later").setPositiveButton("OK", new FinishPageListener(this)).create().show();
    }
}
