// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.utils;

import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;

public class _TextViews {
    /** The number of lines the view's text takes at the given width in px. */
    @SuppressWarnings("deprecation")
    public static int getTextViewLine(TextView textView, int width) {
        int w = Math.max(0, width - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight());
        return new StaticLayout(textView.getText(), textView.getPaint(), w, Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), textView.getIncludeFontPadding()).getLineCount();
    }
}
