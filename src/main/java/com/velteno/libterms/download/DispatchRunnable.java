package com.velteno.libterms.download;

/**
 * Posted to the UI thread so the fetch task is started from there.
 */
class DispatchRunnable implements Runnable {
    final TermsPresenter presenter;
    final TermsLoadedListener listener;
    final TermsRequest request;

    DispatchRunnable(TermsPresenter presenter, TermsLoadedListener listener, TermsRequest request) {
        this.presenter = presenter;
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void run() {
        presenter.loadInBackground(listener, request);
    }
}
