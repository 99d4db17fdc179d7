/*
 * Holds the fields of a card payment request as strings, defaulting to a credit approval.
 */
package com.dornelix.uptorder.van.provider.smartro.model

/**
 * Unset fields default to empty strings rather than null, and copy() can override single fields.
 */
data class SmartroRequest(
    val type: String = "credit",
    val deal: String = "approval",
    val businessNo: String = "",
    val catId: String = "",
    val totalAmount: String = "",
    val surtax: String = "",
    val tip: String = "",
    val installment: String = "",
    val approvalNo: String = "",
    val approvalDate: String = "",
    val cupDepositAmount: String = "",
)
