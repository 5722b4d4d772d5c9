package com.quarilor.newenergy.utils;

import android.app.Activity;

/**
 * Bitmap helper of the form screens, tied to the screen that creates it. The screens only create
 * it; no further call is made on it.
 */
public class CreateBmpFactory {

    private final Activity activity;

    public CreateBmpFactory(Activity activity) {
        this.activity = activity;
    }
}
