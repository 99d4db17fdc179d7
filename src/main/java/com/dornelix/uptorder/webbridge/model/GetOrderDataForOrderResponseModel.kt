package com.dornelix.uptorder.webbridge.model

import com.dornelix.uptorder.api.pos.model.SHOrderModel

/**
 * Properties are var and mutable. DATA is null unless set, and RET_MSG must be passed.
 */
data class GetOrderDataForOrderResponseModel(
        var RET_CODE: Int,
        var RET_MSG: String?,
        var CallMethod: String? = "",
        var DATA: SHOrderModel? = null
)
