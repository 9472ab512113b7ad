// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.kotlin

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.zhusx.core.utils._Contexts
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Property delegates that keep their value in the app's SharedPreferences ("zhusx_attrs"), under
// the property's name, so values survive restarts. Setting null removes the value.

private fun prefs(): SharedPreferences = _Contexts.get().getSharedPreferences("zhusx_attrs", Context.MODE_PRIVATE)

/** An object kept as Gson JSON. */
class ObjectAttr<T>(private val clazz: Class<T>) : ReadWriteProperty<Any?, T?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T? =
        prefs().getString(property.name, null)?.let { Gson().fromJson(it, clazz) }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        if (value == null) prefs().edit().remove(property.name).apply()
        else prefs().edit().putString(property.name, Gson().toJson(value)).apply()
    }
}

class StringAttr : ReadWriteProperty<Any?, String?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String? = prefs().getString(property.name, null)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        if (value == null) prefs().edit().remove(property.name).apply()
        else prefs().edit().putString(property.name, value).apply()
    }
}

/** false until set. */
class BooleanAttr : ReadWriteProperty<Any?, Boolean> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean = prefs().getBoolean(property.name, false)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) =
        prefs().edit().putBoolean(property.name, value).apply()
}
