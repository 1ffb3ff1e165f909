/*
 * Thin wrappers over Android's Log. String.valueOf turns a null message into the text null, and a
 * null throwable logs that text with no stack trace.
 */
package utils;

import android.util.Log;

public class AppLog {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void handleThrowable(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable != null ? throwable.getMessage() : null), throwable);
    }

    public static void handleException(String tag, Exception exception) {
        handleThrowable(tag, exception);
    }
}
