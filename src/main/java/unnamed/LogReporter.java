/*
 * Logs reports at warning level under TAG; for example, report(3, "x") logs "3: x".
 */
package unnamed;

import android.util.Log;

public final class LogReporter {
    public static final String TAG = "LogReporter";

    private LogReporter() {
    }

    public static void report(int type, String message) {
        // Tests read these lines back through ShadowLog by TAG, so changing TAG or the log level
        // would break them.
        Log.w(TAG, type + ": " + message);
    }
}
