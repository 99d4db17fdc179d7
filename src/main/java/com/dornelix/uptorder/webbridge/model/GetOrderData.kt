/*
 * Gson request payload for order data, sharing CustomerCall's identifying fields and adding three
 * optional ones.
 */
package com.dornelix.uptorder.webbridge.model

import com.google.gson.annotations.SerializedName

/**
 * Hdate, Hno and CallMethod default to empty strings, so Kotlin callers can leave them out; Gson
 * then writes empty strings for them rather than dropping the keys.
 */
data class GetOrderData(
        val POSApiURL: String,
        @SerializedName("CompanyID") val companyID: String,
        @SerializedName("StoreCode") val storeCode: String,
        @SerializedName("PosID") val posID: String,
        @SerializedName("Lang") val lang: String,
        @SerializedName("TabCode") val tabCode: String,
        @SerializedName("Hdate") val hdate: String = "",
        @SerializedName("Hno") val hno: String = "",
        @SerializedName("CallMethod") val callMethod: String = ""
)
