package com.dornelix.uptorder.util

/** Which payment handler serves a VAN code; 0 when none does. */
object PathUtil {
    private val handlerCodes = setOf(1, 2, 5, 6, 10, 11, 15)

    fun categoryOf(vanCode: Int): Int = if (vanCode in handlerCodes) vanCode else 0
}
