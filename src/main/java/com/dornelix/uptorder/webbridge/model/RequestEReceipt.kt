/*
 * Carries store, POS, tab, language and customer identifiers for an e-receipt request; Gson maps
 * each to its PascalCase key, and POSApiURL to its own name.
 */
package com.dornelix.uptorder.webbridge.model

import com.google.gson.annotations.SerializedName

data class RequestEReceipt (
    val POSApiURL : String
    ,@SerializedName("CompanyID") val companyID : String
    ,@SerializedName("StoreCode") val storeCode : String
    ,@SerializedName("PosID") val posID : String
    ,@SerializedName("Lang") val lang : String
    ,@SerializedName("TabCode") val tabCode : String
    ,@SerializedName("CustomerNumber") val customerNumber : String
)
