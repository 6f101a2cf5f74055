/*
 * Writes the helpers' warnings and errors to logcat.
 */
package unnamed;

import android.util.Log;

public final class Diagnostics {
    private static final String TAG = "CompatUtils";

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
