/*
 * Request payload serialized by Gson, naming a POS endpoint plus company, store, POS and tab
 * identifiers, language, and the call message text.
 */
package com.dornelix.uptorder.webbridge.model

import com.google.gson.annotations.SerializedName

/**
 * POSApiURL has no SerializedName, so its field name is its JSON key.
 */
data class CustomerCall(
        val POSApiURL: String,
        @SerializedName("CompanyID") val companyID: String,
        @SerializedName("StoreCode") val storeCode: String,
        @SerializedName("PosID") val posID: String,
        @SerializedName("Lang") val lang: String,
        @SerializedName("TabCode") val tabCode: String,
        @SerializedName("CallMessage") val callMessage: String
)
