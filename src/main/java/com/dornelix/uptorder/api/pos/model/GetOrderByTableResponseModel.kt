/*
 * Wraps a POS reply: numeric result code, optional message, optional order data.
 */
package com.dornelix.uptorder.api.pos.model

data class GetOrderByTableResponseModel (
    var RET_CODE: Int,
    var RET_MSG: String?,
    var DATA: SHOrderModel? = null
)
