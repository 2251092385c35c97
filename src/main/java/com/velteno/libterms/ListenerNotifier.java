package com.velteno.libterms;

/**
 * Runnable used to post dialog callbacks on the main handler thread.
 *
 */
class ListenerNotifier implements Runnable {
    final Terms terms;
    final TermsListener termsListener;

    ListenerNotifier(final Terms owner, final TermsListener listener) {
        terms = owner;
        termsListener = listener;
    }

    @Override
    public void run() {
        if (termsListener != null) {
            termsListener.onDialogDismissed();
        }
    }
}
