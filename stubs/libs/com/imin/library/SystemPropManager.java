/*
 * Stand-in for the iMin device library (com.imin.library), used because it is not served by any
 * registry. The model name is the platform's Build.MODEL.
 */
package com.imin.library;

import android.os.Build;

public class SystemPropManager {

    public static String getModel() {
        return Build.MODEL;
    }
}
