package com.quarilor.newenergy.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.quarilor.newenergy.AppApplication;

/**
 * App-wide helpers. The ones without a Context use the application context.
 */
public class AppUtils {

    /**
     * Time of the last accepted click; -1 until the first one.
     */
    private static long lastClickTime = -1;

    /**
     * Repeat-click guard shared by the whole app: true when at least the given number of seconds
     * have passed since the last accepted click (or there was none yet), and that click becomes
     * the last one. Otherwise false, and the caller ignores the click.
     */
    public static synchronized boolean isClickable(float seconds) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < (long) (seconds * 1000)) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Shows a short toast. A null or empty text shows nothing.
     */
    public static void showToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(AppApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Whether there is a connected network. Safe to call from any thread.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dip2px(float dpValue, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The view's text with surrounding spaces removed; "" when it has none.
     */
    public static String getTextViewString(TextView textView) {
        if (textView == null || textView.getText() == null) {
            return "";
        }
        return textView.getText().toString().trim();
    }

    public static void hideKeyBoard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
