/*
 * Gson request payload for receipt printing, carrying the POS endpoint and the company, store,
 * POS, language and tab identifiers.
 */
package com.dornelix.uptorder.webbridge.model

import com.google.gson.annotations.SerializedName

/**
 * Same keys as CustomerCall, minus the message.
 */
data class PrintReceipt(
        val POSApiURL: String,
        @SerializedName("CompanyID") val companyID: String,
        @SerializedName("StoreCode") val storeCode: String,
        @SerializedName("PosID") val posID: String,
        @SerializedName("Lang") val lang: String,
        @SerializedName("TabCode") val tabCode: String
)
