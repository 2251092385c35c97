/*
 * Wraps a config that may be null; TermsDownloader retries while it is null.
 */
package com.velteno.libterms.download;

import com.velteno.libterms.model.TermsConfig;

public class TermsResult {
	public final TermsConfig terms;
	public TermsResult(TermsConfig terms)
	{
		this.terms = terms;
	}
}
