/*
 * Static wrappers over android.util.Log that return Log's result, or 0 when a call is skipped.
 * info always logs, warn and error pass true as their enabled flag, and debug passes false, so it
 * never writes anything. With showThreadID set, the current thread's toString is put in front of
 * the message.
 */
package com.velteno.libterms.util;

import android.util.Log;

public class Logger {

    public static int info(String TAG, String message) {
        return Log.i(TAG, message);
    }

    public static int debug(String TAG, String message) {
        return logIfEnabled(TAG, message, false, false);
    }

    public static int logIfEnabled(String TAG, String message, boolean debugEnabled, boolean showThreadID) {
        int result = 0;
        if (debugEnabled) {
            // Example: showThreadID true with message "x" logs the thread description, a space,
            // then "x".
            String returnMessage = showThreadID ? Thread.currentThread().toString() + " " + message : message;
            result = Log.d(TAG, returnMessage);
        }
        return result;
    }

    public static int warn(String TAG, String message) {
        return logWarnIfEnabled(TAG, message, true, false);
    }

    public static int logWarnIfEnabled(String TAG, String message, boolean warningEnabled, boolean showThreadID) {
        int result = 0;
        if (warningEnabled) {
            String returnMessage = showThreadID ? Thread.currentThread().toString() + " " + message : message;
            result = Log.w(TAG, returnMessage);
        }
        return result;
    }

    public static int error(String TAG, String message) {
        return logErrorIfEnabled(TAG, message, true, false);
    }

    public static int logErrorIfEnabled(String TAG, String message, boolean errorEnabled, boolean showThreadID) {
        int result = 0;
        if (errorEnabled) {
            String returnMessage = showThreadID ? Thread.currentThread().toString() + " " + message : message;
            result = Log.e(TAG, returnMessage);
        }
        return result;
    }
}
