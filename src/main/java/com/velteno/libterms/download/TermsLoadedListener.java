/*
 * Callback pair through which loaders report either a loaded config or an error message.
 */
package com.velteno.libterms.download;

import com.velteno.libterms.model.TermsConfig;

public interface TermsLoadedListener {
    void onTermsLoaded(TermsConfig result);

    void onTermsError(String error);
}
