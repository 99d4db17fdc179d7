/*
 * Holds a return code, an optional message, DATA defaulting to 0 and CallMethod.
 */
package com.dornelix.uptorder.webbridge.model

data class SetOrderDataResponseModel(
    var RET_CODE: Int,
    var RET_MSG: String?,
    var DATA: Int = 0,
    var CallMethod: String? = ""
)
