/*
 * Wraps an AddOrderRequestModel with the POS API address and the store, POS, tab and language
 * identifiers sent alongside it.
 */
package com.dornelix.uptorder.webbridge.model

import com.dornelix.uptorder.api.pos.model.AddOrderRequestModel
import com.google.gson.annotations.SerializedName

data class SetOrderData(
    val POSApiURL: String
    ,@SerializedName("CompanyID") val companyID: String
    ,@SerializedName("StoreCode") val storeCode: String
    ,@SerializedName("PosID") val posID: String
    ,@SerializedName("Lang") val lang: String
    ,@SerializedName("TabCode") val tabCode: String
    ,@SerializedName("CallMethod") val callMethod: String = ""
    ,val data: AddOrderRequestModel
)
