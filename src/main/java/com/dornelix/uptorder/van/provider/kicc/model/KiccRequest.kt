/*
 * Holds one KICC request as string fields, each with a default, so callers pass only the fields
 * that differ, using named arguments.
 */
package com.dornelix.uptorder.van.provider.kicc.model

/**
 * Amounts and counts are plain strings, and this class does no checks or formatting of its own.
 */
data class KiccRequest(
    val TRAN_NO: String = "",
    val TRAN_TYPE: String = "",
    val TERMINAL_TYPE: String = "40",
    val CASHAMOUNT: String = "00",
    val TOTAL_AMOUNT: String = "",
    val TAX: String = "",
    val TAX_OPTION: String = "M",
    val TIP: String = "",
    val TIP_OPTION: String = "N",
    val INSTALLMENT: String = "0",
    val APPROVAL_NUM: String = "",
    val APPROVAL_DATE: String = "",
    val PASSWORD: String = "",
    val SHOP_TID: String = "",
    val SHOP_BIZ_NUM: String = ""
)
