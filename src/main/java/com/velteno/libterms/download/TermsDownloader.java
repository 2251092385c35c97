/*
 * Downloads the terms configuration synchronously on the calling thread and reports the outcome to
 * a weakly held listener. load sets the listener, builds a RestConfigFetcher from the request and
 * fetches with up to three attempts. It then notifies the listener of success or failure. After a
 * success, getTerms returns the config that was downloaded.
 */
package com.velteno.libterms.download;

import com.velteno.libterms.model.TermsConfig;
import com.velteno.libterms.download.service.ConfigFetcher;
import com.velteno.libterms.download.service.restlet.RestConfigFetcher;
import com.velteno.libterms.util.Logger;

import java.lang.ref.WeakReference;

@SuppressWarnings("unused")
public final class TermsDownloader implements TermsLoader {
    private WeakReference<TermsLoadedListener> listenerRef;
    private ConfigFetcher api;
    private TermsConfig terms;
    private String errorMessage;

    public TermsDownloader() {
        listenerRef = new WeakReference<TermsLoadedListener>(null);
        api = null;
    }

    @Override
    public void load(TermsRequest request, TermsLoadedListener listener) {
        // Any Throwable ends up as an error notification, including a null listener or an
        // exception thrown from the listener's own onTermsLoaded. A null listener fails before the
        // reference is replaced, so the previous reference is used; on a fresh instance that
        // reference is empty and nobody is told.
        try {
            loadTerms(request, listener);
        } catch (Throwable t) {
            onError(t.getLocalizedMessage());
        }
    }

    private void loadTerms(TermsRequest request, TermsLoadedListener listener) {
        setListener(listener);
        createApi(request);
        TermsResult result = fetchWithRetry();
        // A missing result and a result without a config both count as failures. The error passed
        // on is the message of the most recent caught exception, or null if no attempt threw.
        if (result == null || result.terms == null)
            onError(errorMessage);
        else
            onDownloaded(request.serverUrl, result);
    }

    private void setListener(TermsLoadedListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("Invalid Listener");
        this.listenerRef = new WeakReference<TermsLoadedListener>(listener);
    }

    private void createApi(TermsRequest request) {
        api = new RestConfigFetcher(request);
    }

    // Retries only while a result arrives without a configuration, up to three attempts
    private TermsResult fetchWithRetry() {
        int attempt = 0;
        TermsResult result = null;
        do {
            try {
                result = api.fetch();
            } catch (Throwable t) {
                Logger.error("Terms", "Error downloading terms configuration (attempt " + (attempt + 1) + "): " + t);
                // A thrown attempt leaves result as it was. After an earlier empty result the loop
                // keeps retrying; when the first attempt throws, result is null and the loop
                // stops.
                errorMessage = t.getLocalizedMessage();
            }
            attempt++;
        } while (attempt < 3 && result != null && result.terms == null);
        return result;
    }

    private void onDownloaded(String serverUrl, TermsResult result) {
        Logger.debug("Terms", "Terms configuration download complete [URL " + serverUrl + "]");
        this.terms = result.terms;
        notifySuccess();
    }

    private void onError(String errorMessage) {
        this.errorMessage = errorMessage;
        notifyError();
    }

    //Dispatch's
    private void notifySuccess() {
        TermsLoadedListener listener = listenerRef.get();
        if (listener != null)
            listener.onTermsLoaded(terms);
    }

    private void notifyError() {
        TermsLoadedListener listener = listenerRef.get();
        if (listener != null)
            listener.onTermsError(errorMessage);
    }

    @Override
    public TermsConfig getTerms() {
        return terms;
    }
}
