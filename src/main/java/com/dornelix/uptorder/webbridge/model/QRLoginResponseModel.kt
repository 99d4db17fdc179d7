/*
 * Login response with a return code, a message and a nullable string DATA.
 */
package com.dornelix.uptorder.webbridge.model

data class QRLoginResponseModel(
    val RET_CODE: Int = 0,
    val RET_MSG: String = "",
    val DATA: String?
)
