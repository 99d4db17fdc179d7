package com.dornelix.uptorder.webbridge.model

import com.dornelix.uptorder.api.pos.model.AddOrderRequestModel

/**
 * Only CallMethod has a default, an empty string; every other field is required.
 */
data class SetOrderData(
    val POSApiURL: String
    ,val CompanyID: String
    ,val StoreCode: String
    ,val PosID: String
    ,val Lang: String
    ,val TabCode: String
    ,val CallMethod: String = ""
    ,val data: AddOrderRequestModel
)
