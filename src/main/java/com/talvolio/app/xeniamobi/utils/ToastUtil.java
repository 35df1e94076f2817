package com.talvolio.app.xeniamobi.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast messages. Callers on other threads post to the UI thread themselves.
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
