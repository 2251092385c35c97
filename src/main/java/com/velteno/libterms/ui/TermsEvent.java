/*
 * Events broadcast through TermsStateNotifier; only the end of a terms download is defined.
 */
package com.velteno.libterms.ui;

public enum TermsEvent {
    TERMS_DOWNLOAD_FINISHED
}
