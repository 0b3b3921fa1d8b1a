package com.lin.note3;

import android.util.Log;

public final class DebugLog {

    private static boolean debugEnabled = false;
    private static String debugPrefix = "alex_d : ";
    private static String errorPrefix = "alex_e : ";
    private static String logTag = "example-corp";

    /**
     * Empty, so debug and debugWithTag messages never reach the log.
     */
    public static void debug(final Object message) {
    }

    /**
     * Helper function that logs an error message to the Android system logs
     *
     * @param message
     *            the message to log
     */
    public static void logError(final Object message) {
        // message must not be null, or toString throws.
        Log.e(logTag, errorPrefix + " -> " + message.toString());
    }

    public static void debugWithTag(final String tag, final Object message) {
    }
}
