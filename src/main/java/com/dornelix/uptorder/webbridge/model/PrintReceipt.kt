package com.dornelix.uptorder.webbridge.model

/**
 * All six fields are required. This class has CustomerCall's fields without CallMessage.
 */
data class PrintReceipt(
        val POSApiURL: String,
        val CompanyID: String,
        val StoreCode: String,
        val PosID: String,
        val Lang: String,
        val TabCode: String
)
