package com.quarilor.newenergy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's one preferences file, e.g. the login "token" and "userRole".
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "newenergy_config";

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored value of key, or defValue when there is none. Never null unless defValue is.
     */
    public static String getMessage(Context context, String key, String defValue) {
        String value = getPreferences(context).getString(key, defValue);
        return value == null ? defValue : value;
    }

    public static void save(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}
