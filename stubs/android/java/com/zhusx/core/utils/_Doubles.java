// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class _Doubles {
    /** The number in the text, or 0 when the text is null, blank or not a number. */
    public static double toDouble(String s) {
        if (s == null) return 0;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Rounds half up to scale decimals; keepZero keeps trailing zeros ("8.50"), else they go ("8.5"). */
    public static String format(double value, int scale, boolean keepZero) {
        BigDecimal d = BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP);
        return keepZero ? d.toPlainString() : d.stripTrailingZeros().toPlainString();
    }
}
