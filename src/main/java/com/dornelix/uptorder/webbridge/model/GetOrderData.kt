package com.dornelix.uptorder.webbridge.model

/**
 * Hdate, Hno and CallMethod default to empty strings, so callers may omit them.
 */
data class GetOrderData(
        val POSApiURL: String,
        val CompanyID: String,
        val StoreCode: String,
        val PosID: String,
        val Lang: String,
        val TabCode: String,
        val Hdate: String = "",
        val Hno: String = "",
        val CallMethod: String = ""
)
