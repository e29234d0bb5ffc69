/*
 * Process-wide flag for the web-task award, set through notifyAwardUnavailable and read by
 * isAwardUnavailable.
 */
package unnamed;

import android.util.Log;

public final class AwardHelper {
    /**
     * Starts false; the shown code only ever sets it to true, so once set it stays set for the
     * life of the process.
     */
    private static boolean awardUnavailable;

    private AwardHelper() {
    }

    /** Marks the web-task award as used up for today. */
    public static void notifyAwardUnavailable() {
        awardUnavailable = true;
        Log.i("AwardHelper", "award unavailable");
    }

    public static boolean isAwardUnavailable() {
        return awardUnavailable;
    }
}
