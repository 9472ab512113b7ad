// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A plain LinearLayout for layouts. */
public class _LinearLayout extends LinearLayout {
    public _LinearLayout(Context context) {
        super(context);
    }

    public _LinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
