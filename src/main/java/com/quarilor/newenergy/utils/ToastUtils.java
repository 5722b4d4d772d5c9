package com.quarilor.newenergy.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.quarilor.newenergy.AppApplication;

/**
 * One toast at a time: a new message replaces the one still on screen instead of queueing
 * behind it.
 */
public class ToastUtils {

    private static Toast toast;

    /**
     * Shows a short toast. A null or empty text shows nothing. Call it on the main thread.
     */
    public static void show(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(AppApplication.getInstance(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
