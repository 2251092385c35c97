/*
 * Contract for a source that produces a TermsResult on each fetch call.
 */
package com.velteno.libterms.download.service;

import com.velteno.libterms.download.TermsResult;

public interface ConfigFetcher {
    TermsResult fetch();
}
