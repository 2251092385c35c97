/*
 * WebView client for the account page that closes the loading dialog once a page finishes or
 * fails. On a load error it also shows an offline alert whose OK button finishes the account
 * activity.
 */
package com.welritro.cms.front.and;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebErrorClient extends WebViewClient{
	final ActMyAccount account;
    private final ProgressDialog progressDialog;
    WebErrorClient(ActMyAccount act, ProgressDialog pDialog){
    	account = act;
		progressDialog = pDialog;
	}

    @Override
    public void onPageFinished(WebView view, String url) {
        if (progressDialog.isShowing() && progressDialog != null)
        	progressDialog.dismiss();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        if (progressDialog.isShowing() && progressDialog != null)
        	progressDialog.dismiss();
        // The alert is built from the WebView's context, and OfflineDialogListener gets this
        // client so it can reach the account activity.
        new AlertDialog.Builder(view.getContext())
        .setMessage("This feature is offline at this moment. Please try again later")
        .setPositiveButton("OK",  new OfflineDialogListener(this))
        .create()
        .show();
    }
}
