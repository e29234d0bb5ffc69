/*
 * Reads an installed package's label and icon through the PackageManager. Both public methods
 * share getInfo, which turns an unknown package into null instead of an exception.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public final class AppInfoUtil {
    private AppInfoUtil() {
    }

    public static String getAppName(Context context, String packageName) {
        ApplicationInfo info = getInfo(context, packageName);
        // Gives "" when the package is not installed, so callers can display the result without a
        // null check.
        return info == null ? "" : context.getPackageManager().getApplicationLabel(info).toString();
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        ApplicationInfo info = getInfo(context, packageName);
        return info == null ? null : context.getPackageManager().getApplicationIcon(info);
    }

    /**
     * Flags 0 asks for no extra data. NameNotFoundException becomes null, which the two public
     * methods map to "" and null.
     */
    private static ApplicationInfo getInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
