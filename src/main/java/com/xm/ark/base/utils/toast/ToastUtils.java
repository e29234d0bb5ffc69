/*
 * Shows short toasts so that a new one replaces the previous instead of queuing behind it.
 */
package com.xm.ark.base.utils.toast;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    private static Toast singleToast;

    private ToastUtils() {
    }

    /** Shows the message in place of the toast this method showed before. */
    public static void showSingleToast(Context context, String message) {
        // Cancelling first stops the old toast from staying up while the new one shows; the
        // application context keeps the static toast from holding a screen.
        if (singleToast != null) {
            singleToast.cancel();
        }
        singleToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        singleToast.show();
    }
}
