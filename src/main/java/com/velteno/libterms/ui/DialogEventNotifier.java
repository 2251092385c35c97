/*
 * Process-wide Observable singleton that relays dialog events to registered observers and holds
 * one nullable Integer value for shared use.
 */
package com.velteno.libterms.ui;

import java.util.Observable;

public final class DialogEventNotifier extends Observable {

    private static DialogEventNotifier instance = null;
    private Integer value = null;

    protected DialogEventNotifier() {
        // Prevent outside instantiations
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DialogEventNotifier getInstance() {
        if (instance == null) {
            instance = new DialogEventNotifier();
        }
        return instance;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    /**
     * Without setChanged, notifyObservers sends nothing; observers get the event as their update
     * argument.
     */
    public void notifyEvent(DialogEvent event) {
        setChanged();
        notifyObservers(event);
    }

}
