// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.kotlin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.io.Serializable

/** Starts activities with extras given as name-value pairs. */
object Intents {
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, vararg params: Pair<String, Any?>) =
        ctx.startActivity(createIntent(ctx, activity, params))

    @JvmName("internalStartActivityArray")
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<Pair<String, Any?>>) =
        ctx.startActivity(createIntent(ctx, activity, params))

    fun internalStartActivity(fragment: Fragment, activity: Class<out Activity>, vararg params: Pair<String, Any?>) =
        fragment.startActivity(createIntent(fragment.requireContext(), activity, params))

    @JvmName("internalStartActivityArray")
    fun internalStartActivity(fragment: Fragment, activity: Class<out Activity>, params: Array<Pair<String, Any?>>) =
        fragment.startActivity(createIntent(fragment.requireContext(), activity, params))

    fun internalStartActivityForResult(act: Activity, activity: Class<out Activity>, requestCode: Int, vararg params: Pair<String, Any?>) =
        act.startActivityForResult(createIntent(act, activity, params), requestCode)

    @JvmName("internalStartActivityForResultArray")
    fun internalStartActivityForResult(act: Activity, activity: Class<out Activity>, requestCode: Int, params: Array<Pair<String, Any?>>) =
        act.startActivityForResult(createIntent(act, activity, params), requestCode)

    /** Started through the fragment, so the fragment's onActivityResult gets the result. */
    @Suppress("DEPRECATION")
    fun internalStartActivityForResult(fragment: Fragment, activity: Class<out Activity>, requestCode: Int, vararg params: Pair<String, Any?>) =
        fragment.startActivityForResult(createIntent(fragment.requireContext(), activity, params), requestCode)

    @Suppress("DEPRECATION")
    @JvmName("internalStartActivityForResultArray")
    fun internalStartActivityForResult(fragment: Fragment, activity: Class<out Activity>, requestCode: Int, params: Array<Pair<String, Any?>>) =
        fragment.startActivityForResult(createIntent(fragment.requireContext(), activity, params), requestCode)

    private fun createIntent(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, activity)
        for ((key, value) in params) {
            when (value) {
                null -> intent.putExtra(key, null as Serializable?)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("extra $key has an unsupported type ${value.javaClass.name}")
            }
        }
        return intent
    }
}

fun internalStartActivity(ctx: Context, activity: Class<out Activity>, vararg params: Pair<String, Any?>) =
    Intents.internalStartActivity(ctx, activity, *params)

fun Fragment.internalStartActivity(activity: Class<out Activity>, vararg params: Pair<String, Any?>) =
    Intents.internalStartActivity(this, activity, *params)

fun Fragment.internalStartActivityForResult(activity: Class<out Activity>, requestCode: Int, vararg params: Pair<String, Any?>) =
    Intents.internalStartActivityForResult(this, activity, requestCode, *params)

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    Intents.internalStartActivity(this, T::class.java, *params)

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    Intents.internalStartActivity(this, T::class.java, *params)

inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) =
    Intents.internalStartActivityForResult(this, T::class.java, requestCode, *params)
