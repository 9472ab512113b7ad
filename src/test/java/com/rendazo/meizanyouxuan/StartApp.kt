package com.rendazo.meizanyouxuan

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rendazo.meizanyouxuan.ui.main.MainActivity
import com.rendazo.meizanyouxuan.ui.user.LoginActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: logs the seed's store account in against the backend stand-in, opens the launcher,
 * which goes on to MainActivity, and prints what the screen shows; the picture goes to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTestBase() {

    @Test
    fun start() {
        login()
        // the launcher, LoginActivity, goes straight on to MainActivity for a kept session
        val launcher = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val next = shadowOf(launcher).nextStartedActivity
        val activity = Robolectric.buildActivity(MainActivity::class.java, next).setup().visible().get()
        waitUntil { activity.findViewById<TextView>(R.id.tv_31).text.toString() != "0" }
        val root = activity.window.decorView
        println("---- MainActivity, as the screen shows it ----")
        print(root, "")
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("---- picture: ${File("target/screen.png").absolutePath} ----")
    }

    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(indent + view.text.toString().replace("\n", " "))
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
