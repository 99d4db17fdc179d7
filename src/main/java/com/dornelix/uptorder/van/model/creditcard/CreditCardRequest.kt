package com.dornelix.uptorder.van.model.creditcard

/**
 * Every field defaults to zero or an empty string, so an omitted value is never null.
 */
data class CreditCardRequest(
    val InInstallment: Int = 0,
    val PaymentAmount: Int = 0,
    val VATAmount: Int = 0,
    val FreeAmount: Int = 0,
    val ServiceAmount: Int = 0,
    val DepositAmount: Int = 0,

    val AuthNumber: String = "",
    val AuthDate: String = "",

    val CompanyID: String = "",
    val StoreCode: String = "",
    val PosID: String = "",

    val TabCode: String = ""
)
