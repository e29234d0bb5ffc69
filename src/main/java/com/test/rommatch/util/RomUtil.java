/*
 * Compares Build.MANUFACTURER, ignoring case, with one manufacturer name to decide whether the
 * guide's task must be moved back to the front.
 */
package com.test.rommatch.util;

import android.os.Build;

public final class RomUtil {
    private RomUtil() {
    }

    /** The guide is shown over the system settings; on vivo ROMs its task must be brought back to the front. */
    public static boolean shouldMoveTask() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
