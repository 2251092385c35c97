/*
 * Carries a loader, a listener and a request to the UI thread, where run starts the background
 * fetch through the loader's loadInBackground.
 */
package com.velteno.libterms.download;

class DispatchRunnable implements Runnable {
    final AsyncTermsLoader loader;
    final TermsLoadedListener listener;
    final TermsRequest request;

    DispatchRunnable(AsyncTermsLoader loader, TermsLoadedListener listener, TermsRequest request) {
        this.loader = loader;
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void run() {
        loader.loadInBackground(listener, request);
    }
}
