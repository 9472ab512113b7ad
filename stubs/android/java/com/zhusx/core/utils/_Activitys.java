// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.utils;

import android.app.Activity;
import android.view.View;

public class _Activitys {
    public static void setStatusBarTextColorWhite(Activity activity) {
        setStatusBarTextColor(activity, false);
    }

    public static void setStatusBarTextColorBlack(Activity activity) {
        setStatusBarTextColor(activity, true);
    }

    /** dark: dark status bar text and icons; else light ones. */
    public static void setStatusBarTextColor(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
