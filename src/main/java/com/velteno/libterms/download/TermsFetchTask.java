/*
 * Runs a TermsDownloader on an AsyncTask worker thread and delivers its outcome on the UI thread
 * to a weakly held listener. The task listens to the downloader only to record the last error
 * message. The config is read from getTerms after load returns, and onPostExecute sends that
 * config, or the recorded error when it is null.
 */
package com.velteno.libterms.download;

import android.os.AsyncTask;

import com.velteno.libterms.model.TermsConfig;

import java.lang.ref.WeakReference;

public final class TermsFetchTask extends AsyncTask<TermsRequest, Void, TermsConfig> implements TermsLoadedListener {
	//Fields
	private final WeakReference<TermsLoadedListener> listenerRef;

	private String errorMessage;


	//Constructor
	public TermsFetchTask(TermsLoadedListener listener) {
		listenerRef = new WeakReference<TermsLoadedListener>(listener);
	}

	//Adapter's
	@Override
	protected TermsConfig doInBackground(TermsRequest... params) {
		// Only the first request is used; an empty argument list throws
		// ArrayIndexOutOfBoundsException.
		TermsRequest request = params[0];

		TermsLoader downloader = new TermsDownloader();
		downloader.load(request, this);

		return downloader.getTerms();
	}

	@Override
	protected void onPostExecute(TermsConfig result) {
		if (result != null)
			dispatchTerms(result);
		else
			onFailure(errorMessage);
	}

	private void dispatchTerms(TermsConfig result) {
		sendTerms(result);
	}

	private void onFailure(String errorMessage) {
		this.errorMessage = errorMessage;
		sendError();
	}

	//Dispatch's
	private void sendTerms(TermsConfig result) {
		TermsLoadedListener listener = listenerRef.get();
		if (listener != null)
			listener.onTermsLoaded(result);
	}

	private void sendError() {
		TermsLoadedListener listener = listenerRef.get();
		if (listener != null)
			listener.onTermsError(errorMessage);
	}

	@Override
	public void onTermsError(String error) {
		errorMessage = error;
	}

	@Override
	public void onTermsLoaded(TermsConfig result) {
		errorMessage = null;
	}
}
