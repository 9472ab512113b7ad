// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

public class _Bitmaps {
    /** Decodes base64 image data (a "data:...;base64," prefix is allowed); null when it is empty or no image. */
    public static Bitmap base64ToBitmap(String data) {
        if (data == null || data.isEmpty()) return null;
        try {
            byte[] bytes = Base64.decode(data.substring(data.indexOf(',') + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Adds the image to the device's picture gallery; returns its content uri or null. */
    public static String saveBitmapToGallery(Context context, Bitmap bitmap) {
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "IMG_" + System.currentTimeMillis(), null);
    }

    /** Saves the view as it is drawn now. */
    public static String saveBitmapToGallery(View view) {
        return saveBitmapToGallery(view.getContext(), _Views.drawToBitmap(view));
    }
}
