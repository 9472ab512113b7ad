package com.rendazo.meizanyouxuan.base

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * Base of every fragment. It is the click listener of its views and reports each time it is
 * shown through onShowFragment: on its first display, and again whenever it is un-hidden or
 * becomes the visible page of a pager.
 */
open class BaseFragment : Fragment(), View.OnClickListener {

    private var isFirstShow = true
    private var cropRatioX = 0f
    private var cropRatioY = 0f

    override fun onClick(v: View) {
    }

    open fun onShowFragment(isFirst: Boolean) {
    }

    override fun onResume() {
        super.onResume()
        if (isFirstShow && !isHidden && userVisibleHint) {
            dispatchShow()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed) {
            dispatchShow()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed && !isHidden) {
            dispatchShow()
        }
    }

    private fun dispatchShow() {
        val isFirst = isFirstShow
        isFirstShow = false
        onShowFragment(isFirst)
    }

    fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)

    fun showToast(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A toast with a dark rounded box in the middle of the screen.
     */
    @Suppress("DEPRECATION")
    fun showCustomToast(msg: String) {
        val density = resources.displayMetrics.density
        val text = TextView(requireContext()).apply {
            text = msg
            setTextColor(Color.WHITE)
            textSize = 15f
            setPadding((20 * density).toInt(), (12 * density).toInt(), (20 * density).toInt(), (12 * density).toInt())
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#CC000000"))
                cornerRadius = 8 * density
            }
        }
        Toast(requireContext()).apply {
            view = text
            duration = Toast.LENGTH_SHORT
            setGravity(Gravity.CENTER, 0, 0)
        }.show()
    }

    /**
     * Opens the image picker. The chosen image is centre-cropped to ratioX:ratioY (width to
     * height), saved in the cache directory, and its path is passed to onSelectPhotoForResult.
     */
    fun selectCropPhoto(ratioX: Float, ratioY: Float) {
        cropRatioX = ratioX
        cropRatioY = ratioY
        startActivityForResult(pickImageIntent(), REQUEST_PHOTO)
    }

    open fun onSelectPhotoForResult(filePath: MutableList<String>) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PHOTO && resultCode == Activity.RESULT_OK) {
            val uri = data?.data ?: return
            val path = copyPhotoToCache(requireContext(), uri, cropRatioX, cropRatioY) ?: return
            onSelectPhotoForResult(mutableListOf(path))
        }
    }
}
