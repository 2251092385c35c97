package com.velteno.libterms;

import android.app.Activity;

/**
 * Factory class for creating instances that implement the interface
 * {@link TermsIntentProvider}.
 */
public final class TermsFactory {

    /**
     * Utility to create an object that implements {@link TermsIntentProvider}.
     *
     * @param act used to link notifications from {@link TermsActivity} to caller
     * @param listener notifications from the Terms object to the caller
     * @param preCoppa used to switch age gating behaviour on / off
     * @param complianceLevel the level of compliance to provide in the dialog
     * @param uiConfig optional specialised dialog configuration
     * @return an object used to display the {@link TermsActivity}
     */
    public static final TermsIntentProvider createTerms(
                                                        final Activity act,
                                                        final TermsListener listener,
                                                        final boolean preCoppa,
                                                        final ComplianceLevel complianceLevel,
                                                        final UiConfig uiConfig) {

        return new Terms(act, listener, preCoppa, complianceLevel, uiConfig, null);
    }
}
