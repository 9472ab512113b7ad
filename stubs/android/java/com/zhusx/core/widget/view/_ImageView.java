// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A plain ImageView for layouts. */
public class _ImageView extends ImageView {
    public _ImageView(Context context) {
        super(context);
    }

    public _ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
