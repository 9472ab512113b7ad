// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.utils;

public class _Strings {
    /** Keeps the first start and last end characters and masks the rest with '*'. */
    public static String hideMiddleText(String text, int start, int end) {
        if (text == null || text.length() <= start + end) return text;
        StringBuilder sb = new StringBuilder(text.substring(0, start));
        for (int i = start; i < text.length() - end; i++) sb.append('*');
        return sb.append(text.substring(text.length() - end)).toString();
    }
}
