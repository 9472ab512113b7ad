// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain FrameLayout for layouts. */
public class _FrameLayout extends FrameLayout {
    public _FrameLayout(Context context) {
        super(context);
    }

    public _FrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
