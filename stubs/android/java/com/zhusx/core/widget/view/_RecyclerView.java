// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.RecyclerView;

/** A plain RecyclerView for layouts; its layout manager comes from app:layoutManager. */
public class _RecyclerView extends RecyclerView {
    public _RecyclerView(Context context) {
        super(context);
    }

    public _RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
