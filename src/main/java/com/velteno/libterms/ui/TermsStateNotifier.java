package com.velteno.libterms.ui;

import java.util.Observable;

public final class TermsStateNotifier extends Observable {

    private static TermsStateNotifier instance = null;
    /**
     * False until setEnabled is called.
     */
    private boolean enabled;

    protected TermsStateNotifier() {
        // Prevent outside instantiations
    }

    public static TermsStateNotifier getInstance() {
        if (instance == null) {
            instance = new TermsStateNotifier();
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void notifyEvent(TermsEvent event) {
        // setChanged must come first, or Observable.notifyObservers sends nothing.
        setChanged();
        notifyObservers(event);
    }

}
