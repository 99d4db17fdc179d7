/*
 * POS reply with a return code, a nullable message, and DATA that defaults to 0.
 */
package com.dornelix.uptorder.api.pos.model

data class AddOrderResponseModel(
    var RET_CODE: Int,
    var RET_MSG: String?,
    var DATA: Int = 0
)
