package com.rendazo.meizanyouxuan.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

/**
 * A TextView in the figure font, assets/fonts/DIN-Medium.ttf (the file shipped under that name is
 * a copy of DejaVu Sans Condensed Bold).
 */
class TTFTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : TextView(context, attrs, defStyleAttr) {

    init {
        typeface = getTypeface(context)
    }

    companion object {
        private var font: Typeface? = null

        /** The font is read from the assets once and shared by every instance. */
        private fun getTypeface(context: Context): Typeface {
            return font ?: Typeface.createFromAsset(context.assets, "fonts/DIN-Medium.ttf").also { font = it }
        }
    }
}
