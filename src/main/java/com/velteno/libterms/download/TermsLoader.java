/*
 * Contract for starting a terms load with a listener and for reading the last loaded config.
 */
package com.velteno.libterms.download;

import com.velteno.libterms.model.TermsConfig;

public interface TermsLoader {
    void load(TermsRequest request, TermsLoadedListener listener);

    @Deprecated
    TermsConfig getTerms();
}
