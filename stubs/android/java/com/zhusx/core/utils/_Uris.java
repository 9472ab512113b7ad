// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public class _Uris {
    /** An android.resource uri for a resource of the app. */
    public static Uri fromResource(Context context, int resId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId);
    }
}
