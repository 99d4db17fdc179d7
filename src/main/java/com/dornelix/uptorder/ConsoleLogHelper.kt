package com.dornelix.uptorder

import android.util.Log
import org.apache.log4j.Logger

/** Debug log of the app: to logcat and to the log4j log. */
object ConsoleLogHelper {
    private const val TAG = "UPORDER"

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
        Logger.getLogger(TAG).debug(message)
    }
}
