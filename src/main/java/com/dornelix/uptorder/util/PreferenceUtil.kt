/*
 * Reads and writes app values in one private SharedPreferences file, "uporder". Each write opens
 * its own editor and ends with apply(), so later reads see the value at once while the disk write
 * happens later.
 */
package com.dornelix.uptorder.util

import android.content.Context
import android.content.SharedPreferences

/** The app's saved values, in one SharedPreferences file. */
class PreferenceUtil(context: Context) {
    val sharedPreferences: SharedPreferences = context.getSharedPreferences("uporder", Context.MODE_PRIVATE)

    /**
     * Gives defValue also when the stored string is null.
     */
    fun getString(key: String, defValue: String): String = sharedPreferences.getString(key, defValue) ?: defValue

    fun putString(key: String, value: String?) = sharedPreferences.edit().putString(key, value).apply()

    /**
     * A null value is stored as false.
     */
    fun putBoolean(key: String, value: Boolean?) = sharedPreferences.edit().putBoolean(key, value == true).apply()

    /**
     * The runtime type picks the typed put, so any other type, e.g. a Float, is stored as its
     * toString() text.
     */
    fun put(key: String, value: Any) {
        val editor = sharedPreferences.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
