/*
 * Events a dialog broadcasts through DialogEventNotifier; only accept is defined.
 */
package com.velteno.libterms.ui;

public enum DialogEvent {
    DIALOG_ACCEPT_WAS_PRESSED
}
