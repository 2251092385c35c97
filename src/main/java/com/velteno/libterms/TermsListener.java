package com.velteno.libterms;

/**
 * Terms listener that notifies when a user has accepted the Terms.
 */
public interface TermsListener {
    /**
     * Notification callback fired when a user accepts the Terms.
     */
    void onTermsAccepted();

    /**
     * Notification callback fired when a user needs to be age gated.
     */
    void onAgeGateRequired();

    /**
     * Notification callback fired when Terms wishes to inform the caller without
     * prompting the user.
     */
    void onTermsInformed();

    /**
     * Notification callback fired when the dialog has been dismissed
     */
    void onDialogDismissed();
}
