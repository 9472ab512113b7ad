package com.rendazo.meizanyouxuan.widget

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * Draws bitmap centre-cropped to fill the bounds, with the two bottom corners rounded by radius
 * pixels.
 */
class RoundedBottomCropMarginDrawable(private val bitmap: Bitmap?, private val radius: Int) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        path.reset()
        val r = radius.toFloat()
        path.addRoundRect(
            RectF(bounds),
            floatArrayOf(0f, 0f, 0f, 0f, r, r, r, r),
            Path.Direction.CW
        )
        val bmp = bitmap ?: return
        val scale = maxOf(bounds.width().toFloat() / bmp.width, bounds.height().toFloat() / bmp.height)
        val matrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate(
                bounds.left + (bounds.width() - bmp.width * scale) / 2,
                bounds.top + (bounds.height() - bmp.height * scale) / 2
            )
        }
        paint.shader = BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
            setLocalMatrix(matrix)
        }
    }

    override fun draw(canvas: Canvas) {
        if (bitmap != null) {
            canvas.drawPath(path, paint)
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
