package com.quarilor.newenergy;

import android.app.Application;

/**
 * The application object. It keeps a static instance so that code without a Context of its own
 * (OkHttpModel's cache path, AppUtils' toasts and network check) can reach the application
 * context.
 */
public class AppApplication extends Application {

    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
