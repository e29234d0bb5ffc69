/*
 * Moves work onto the Android main thread through one Handler bound to the main looper.
 */
package com.xm.ark.base.utils.thread;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    /**
     * Posted runnables run on the main thread once the current message finishes; with runNow
     * false, even a caller already on the UI thread gets this deferred run.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    /** Runs on the UI thread: at once when already there and {@code runNow} is set, else posted. */
    public static void runInUIThread(Runnable runnable, boolean runNow) {
        if (runNow && Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UI_HANDLER.post(runnable);
        }
    }
}
