/*
 * Shows a permission tip toast without a Context from the caller. It fetches the current
 * application through reflection and formats the permission name into the permission_tip string.
 */
package com.test.rommatch.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.test.rommatch.R;

public final class ToastHelper {
    private ToastHelper() {
    }

    /** Tells the user which permission to turn on; a long toast when {@code longTip} is set. */
    public static void showPermissionTip(CharSequence permissionName, boolean longTip) {
        Context context = currentApplication();
        // Any reflection failure gives null, so the tip is skipped silently instead of throwing.
        if (context == null) {
            return;
        }
        Toast.makeText(context, context.getString(R.string.permission_tip, permissionName),
                longTip ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("PrivateApi")
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
