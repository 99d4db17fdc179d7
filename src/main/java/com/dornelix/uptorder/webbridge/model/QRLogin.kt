/*
 * Login request whose property names serve directly as the JSON keys.
 */
package com.dornelix.uptorder.webbridge.model

data class QRLogin(
    val CompanyID: String,
    val StoreCode: String,
    val VendorID: String,
    val VendorPwd: String
)
