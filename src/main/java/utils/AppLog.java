package utils;

import android.util.Log;

/**
 * The app's logger: every message goes to android.util.Log under the caller's tag.
 */
public class AppLog {

    private AppLog() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void handleThrowable(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable != null ? throwable.getMessage() : null), throwable);
    }

    public static void handleException(String tag, Exception exception) {
        Log.e(tag, String.valueOf(exception != null ? exception.getMessage() : null), exception);
    }
}
