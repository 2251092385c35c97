/*
 * Process-wide Observable singleton that keeps a terms-loaded flag and broadcasts terms events to
 * registered observers.
 */
package com.velteno.libterms.ui;

import java.util.Observable;

public final class TermsStateNotifier extends Observable {

    private static TermsStateNotifier instance = null;
    /**
     * Whether the last download brought terms; false until one does.
     */
    private boolean termsLoaded;

    protected TermsStateNotifier() {
        // Prevent outside instantiations
    }

    public static TermsStateNotifier getInstance() {
        if (instance == null) {
            instance = new TermsStateNotifier();
        }
        return instance;
    }

    public boolean isTermsLoaded() {
        return termsLoaded;
    }

    public void setTermsLoaded(boolean termsLoaded) {
        this.termsLoaded = termsLoaded;
    }

    /**
     * Marks the notifier as changed before notifying, so each call reaches every observer, with
     * the event as the argument.
     */
    public void notifyEvent(TermsEvent event) {
        setChanged();
        notifyObservers(event);
    }

}
