/*
 * Gson response wrapper with a numeric return code, a message, a call method, and an optional
 * SHOrderModel payload under DATA.
 */
package com.dornelix.uptorder.webbridge.model

import com.dornelix.uptorder.api.pos.model.SHOrderModel
import com.google.gson.annotations.SerializedName

/**
 * Fields are mutable and nullable, so a response without DATA leaves shData null.
 */
data class GetOrderDataForOrderResponseModel(
        @SerializedName("RET_CODE") var returnCode: Int,
        @SerializedName("RET_MSG") var returnMessage: String?,
        @SerializedName("CallMethod") var callMethod: String? = "",
        @SerializedName("DATA") var shData: SHOrderModel? = null
)
