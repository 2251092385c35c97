package com.velteno.libterms;

import android.content.Intent;

/**
 * Interface definition for a provider of {@link TermsActivity} intents.
 */
public interface TermsIntentProvider {
    /**
     * Create an intent to display the {@link TermsActivity}.
     * @return Intent to display the {@link TermsActivity}.
     */
    Intent createIntent();
}
