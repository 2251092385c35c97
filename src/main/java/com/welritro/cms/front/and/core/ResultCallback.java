package com.welritro.cms.front.and.core;

/**
 * Result codes are task-specific, so the same number can mean different outcomes in different
 * tasks.
 */
public interface ResultCallback {

    /**
     * Called from background thread when a task is finished.
     * @param result Code to differentiate results.
     * @param data Any relevant object. data can be null.
     */
    void onResult(int result, Object data);
}
