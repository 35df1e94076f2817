/*
 * Runs runnable through the activity's UI thread when action is true, otherwise directly on the
 * caller's thread.
 */
package com.talvolio.app.xeniamobi.bluetooth;

import android.app.Activity;

public class ThreadHelper {
    public static void run(boolean action, Activity activity, Runnable runnable) {
        if (action) {
            activity.runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }
}
