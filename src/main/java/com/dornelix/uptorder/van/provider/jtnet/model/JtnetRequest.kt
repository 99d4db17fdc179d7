/*
 * Holds the field values of one request as an immutable value object; since every field has a
 * default, callers pass only the fields they need by name and can derive variants with copy.
 */
package com.dornelix.uptorder.van.provider.jtnet.model

/**
 * Text fields default to empty strings, except currencyCd, which starts as KRW, and signature,
 * which starts as Y; cr defaults to the carriage-return byte 0x0D.
 */
data class JtnetRequest(
    val requestCode: Int = 6,
    val dealTypeCd: String = "",
    val terminalNo: String = "",
    val dealPosNo: String = "",
    val dealPosDt: String = "",
    val wcc: String = "",
    val track2: String = "",
    val iMonths: String = "",
    val dealAmount: String = "",
    val tax: String = "",
    val svcCharge: String = "",
    val currencyCd: String = "KRW",
    val orgDealDt: String = "",
    val orgApprovalNo: String = "",
    val orgUniqueNo: String = "",
    val fallbackInfo: String = "",
    val billingCd: String = "",
    val svcCd: String = "",
    val taxExempt: String = "",
    val cardPassword: String = "",
    val oilInfo: String = "",
    val dBusinessNo: String = "",
    val posSerialNo: String = "",
    val additional1: String = "",
    val additional2: String = "",
    val reserved: String = "",
    val signature: String = "Y",
    val cr: Byte = 0x0D
)
