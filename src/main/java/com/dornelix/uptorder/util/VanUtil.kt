package com.dornelix.uptorder.util

import config.AppConfig

/** The VANs the app has a payment handler for, by the name the settings give. */
object VanUtil {
    private val codes = mapOf(
        "KOVAN" to 1, "JTNET" to 2, "KICC" to 5, "GARVELIA" to 6, "SMARTRO" to 10, "NICE" to 11, "KIS" to 15
    )

    /** The VAN's code; 0 for a VAN without a handler. */
    fun vanCode(name: String): Int = codes[name] ?: 0

    /** The name of the VAN with this code; for code 0 the configured name. */
    fun vanName(code: Int): String = codes.entries.firstOrNull { it.value == code }?.key ?: AppConfig.vanName
}
