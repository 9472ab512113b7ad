// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * The application context the helpers use (preferences, resources). It is the running
 * Application unless init(Context) sets another one.
 */
public class _Contexts {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    @SuppressLint("PrivateApi")
    public static Context get() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application context; call _Contexts.init", e);
            }
        }
        return context;
    }
}
