/*
 * Converts dp to whole pixels at the system display density, rounding to nearest: 3 dp at density
 * 2.75 is 8.25, plus 0.5 is 8.75, which truncates to 8.
 */
package com.test.rommatch.util;

import android.content.res.Resources;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
