// Stand-in for EasyNavigation's com.next.easynavigation.utils.NavigationUtil (no registry serves it),
// written from the app's calls only: NavigationUtil.dip2px(Context, float) for list divider heights.
package com.next.easynavigation.utils;

import android.content.Context;

public final class NavigationUtil {

    private NavigationUtil() {
    }

    /** dp to px, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
