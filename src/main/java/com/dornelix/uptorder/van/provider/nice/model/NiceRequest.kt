/*
 * Holds the ten string fields of a request, each with a default, so callers may pass only the
 * fields they set.
 */
package com.dornelix.uptorder.van.provider.nice.model

/**
 * As a data class, equals, hashCode, toString and copy cover all ten fields.
 */
data class NiceRequest(
    val transCode: String = "",
    val transType: String = "",
    val dealAmount: String = "",
    val tax: String = "",
    val svcCharge: String = "",
    val freeAmt: String = "",
    val iMonths: String = "",
    val orgDealDt: String = "",
    val orgApprovalNo: String = "",
    val dealPosNo: String = ""
)
