// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

/** Builds styled text; each setter styles the segment added last. */
public class _Span {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;

    public static _Span newSpan(CharSequence text) {
        return new _Span().append(text);
    }

    public _Span append(CharSequence text) {
        start = builder.length();
        builder.append(text == null ? "" : text);
        return this;
    }

    private _Span span(Object what) {
        builder.setSpan(what, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public _Span setTextSize(int sp) {
        return span(new AbsoluteSizeSpan(sp, true));
    }

    public _Span setTextColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    /** A Typeface style such as Typeface.BOLD. */
    public _Span setStyle(int style) {
        return span(new StyleSpan(style));
    }

    /** Shows the drawable in place of the segment's text. */
    public _Span setImage(int drawableRes) {
        return span(new ImageSpan(_Contexts.get(), drawableRes));
    }

    public CharSequence build() {
        return builder;
    }
}
