/*
 * Holds save options; every field but the two UseServer flags is nullable and defaults to null.
 */
package com.dornelix.uptorder.webbridge.model

import com.google.gson.annotations.SerializedName

data class SaveOption(
    @SerializedName("IsAutoStart") val isAutoStart: Boolean? = null
    ,val VANCode : String? = null
    ,@SerializedName("CompanyID") val companyID : String? = null
    ,@SerializedName("StoreCode") val storeCode : String? = null
    ,@SerializedName("PosID") var posID : String? = null
    ,@SerializedName("TabCode") var tabCode : String? = null
    ,@SerializedName("Lang") val lang : String? = null
    ,val POSApiURL : String? = null
    ,@SerializedName("OrderType") val orderType : String? = null
    ,@SerializedName("UseServerPOSApiURL") val useServerPOSApiURL : Boolean = true
    ,@SerializedName("UseServerOrderType") val useServerOrderType : Boolean = true
)
