package com.quarilor.newenergy.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands work to the main thread.
 */
public class Runableutils {

    /**
     * Posts the runnable to the main thread. It is always posted, even from the main thread, so
     * runnables run in the order they were handed in.
     */
    public static void mainthread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
