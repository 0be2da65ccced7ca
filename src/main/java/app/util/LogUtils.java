/*
 * Static wrappers over android.util.Log that write only while the shared enabled flag is true.
 * logInfo uses the fixed app tag, and the other methods take the caller's tag.
 */
package app.util;

import android.util.Log;

import com.pelmetia.contract.AppConfig;

/**
 * Logging that is on only in debug builds.
 */
public class LogUtils {
    private static final String TAG = "Pelmetia";

    /**
     * Starts from the build's debug flag, but it is public and not final, so any caller can switch
     * all logging on or off at run time.
     */
    public static boolean enabled = AppConfig.DEBUG;

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            // String.valueOf logs a null message as the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logErrorPair(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void logInfo(String msg) {
        if (enabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void logInfoPair(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
