package com.dornelix.uptorder

import android.util.Log
import app.util.LogHelper
import org.apache.log4j.Logger

/** Debug log of the app: to logcat and to the log4j log. */
object ConsoleLogHelper {
    private const val TAG = "UPORDER"

    // LogHelper sets up log4j's daily file on its first use
    private val logger: Logger by lazy { LogHelper.run { Logger.getLogger(TAG) } }

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
        logger.debug(message)
    }
}
