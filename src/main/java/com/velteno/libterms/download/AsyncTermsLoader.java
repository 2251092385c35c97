/*
 * Starts a terms download and relays its outcome to a caller-supplied listener. load stores the
 * listener weakly. While the activity is still reachable, it posts a DispatchRunnable to the
 * activity's UI thread, which starts the fetch task there; otherwise it starts the task straight
 * away. The task reports back to this loader, which keeps a successful config for getTerms and
 * forwards both outcomes to the listener if it has not been collected.
 */
package com.velteno.libterms.download;

import android.app.Activity;

import com.velteno.libterms.model.TermsConfig;

import java.lang.ref.WeakReference;

/**
 * Loads in the background: each load starts a TermsFetchTask and passes its outcome on to the listener.
 */
@SuppressWarnings("unused")
public final class AsyncTermsLoader implements TermsLoader, TermsLoadedListener {
    /**
     * Held weakly so a pending load does not keep the activity alive; once the activity is
     * collected, loads start on the calling thread instead.
     */
    private final WeakReference<Activity> activityRef;
    private WeakReference<TermsLoadedListener> listener;
    private TermsConfig terms;

    public AsyncTermsLoader(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void load(TermsRequest request, TermsLoadedListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("No listener");

        // Each call replaces the previous listener, so an earlier load that is still running
        // reports to the newest listener.
        this.listener = new WeakReference<TermsLoadedListener>(listener);

        Activity activity = activityRef.get();
        if (activity == null)
            loadInBackground(this, request);
        else
            loadOnUiThread(activity, this, request);
    }

    void loadInBackground(TermsLoadedListener listener, TermsRequest request) {
        TermsFetchTask loader = new TermsFetchTask(listener);
        loader.execute(request);
    }

    private void loadOnUiThread(Activity activity, TermsLoadedListener listener, TermsRequest request) {
        Runnable runnable = new DispatchRunnable(this, listener, request);
        activity.runOnUiThread(runnable);
    }

    @Override
    public TermsConfig getTerms() {
        return terms;
    }

    @Override
    public void onTermsError(String error) {
        TermsLoadedListener listener = this.listener.get();
        if (listener != null)
            listener.onTermsError(error);
    }

    @Override
    public void onTermsLoaded(TermsConfig result) {
        // Stored before forwarding so that getTerms already returns the new config inside the
        // listener's callback.
        terms = result;
        TermsLoadedListener listener = this.listener.get();
        if (listener != null)
            listener.onTermsLoaded(result);
    }
}
