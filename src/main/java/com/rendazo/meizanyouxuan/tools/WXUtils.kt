/*
 * Sends an image to WeChat as a chat or moments message. The view overload draws the view into a
 * bitmap and passes that work as a lambda to the second overload. The lambda runs only after
 * WeChat is found installed and the app registers. A false from the install check, registration or
 * send ends in the same toast.
 */
package com.rendazo.meizanyouxuan.tools

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.Toast
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Shares images to WeChat through the WeChat open SDK. Without WeChat on the device the user is
 * told that sharing failed.
 */
object WXUtils {

    private const val APP_ID = "wxc7a0b2e1522a448a"

    /**
     * Each value maps one to one onto a SendMessageToWX.Req scene constant when the request is
     * built.
     */
    enum class WXScene { WXSceneSession, WXSceneTimeline }

    /** Shares what view shows. */
    fun shareImage(view: View, scene: WXScene) {
        shareImage(view.context, scene) {
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        }
    }

    /** Shares the image drawn by image. */
    fun shareImage(context: Context, scene: WXScene, image: () -> Bitmap) {
        val api = WXAPIFactory.createWXAPI(context, APP_ID, true)
        if (api.isWXAppInstalled && api.registerApp(APP_ID)) {
            val bitmap = image()
            val message = WXMediaMessage(WXImageObject(bitmap))
            // Thumbnail is 150 px wide, height in proportion: 600×900 gives 150*900/600 = 225;
            // maxOf keeps very wide images at least 1 px tall.
            message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 150, maxOf(1, 150 * bitmap.height / bitmap.width), true))
            val req = SendMessageToWX.Req()
            // The millisecond timestamp makes each transaction tag differ between calls.
            req.transaction = "img" + System.currentTimeMillis()
            req.message = message
            req.scene = if (scene == WXScene.WXSceneSession) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
            if (api.sendReq(req)) return
        }
        Toast.makeText(context, "分享失败，请确认已安装微信", Toast.LENGTH_SHORT).show()
    }
}
