package com.dornelix.uptorder.webbridge.model

/**
 * Every field is non-null with no default, so callers must supply all seven.
 */
data class CustomerCall(
        val POSApiURL: String,
        val CompanyID: String,
        val StoreCode: String,
        val PosID: String,
        val Lang: String,
        val TabCode: String,
        val CallMessage: String
)
