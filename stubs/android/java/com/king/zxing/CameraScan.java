// Stand-in for zxing-lite's CameraScan (the camera scanner is a device and is not rebuilt), written from the app's calls.
package com.king.zxing;

import android.content.Intent;

public class CameraScan {
    public static final String SCAN_RESULT = "SCAN_RESULT";

    /** The scanned text a scanner screen put into its result intent, or null. */
    public static String parseScanResult(Intent data) {
        return data == null ? null : data.getStringExtra(SCAN_RESULT);
    }
}
