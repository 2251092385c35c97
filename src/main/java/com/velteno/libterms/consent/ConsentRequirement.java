/*
 * Contract for deciding, from a downloaded TermsConfig, whether consent must be requested.
 */
package com.velteno.libterms.consent;

import com.velteno.libterms.model.TermsConfig;

public interface ConsentRequirement {
    boolean isConsentRequired(TermsConfig termsConfig);
}
