/*
 * Holds the fields of a transaction result, such as result code, amounts, approval and card
 * details, as plain text with no parsing or checks.
 */
package com.dornelix.uptorder.van.provider.nice.model

/**
 * Every property is a mutable nullable String defaulting to null, so an empty instance can be
 * built and filled in field by field; being a data class, its equals, hashCode, toString and copy
 * cover all of them.
 */
data class NiceResponse(
    var resultCode: String? = null,
    var resultMsg: String? = null,
    var transCode: String? = null,
    var transType: String? = null,
    var dealAmount: String? = null,
    var tax: String? = null,
    var svcCharge: String? = null,
    var iMonths: String? = null,
    var approvalNum: String? = null,
    var approvalDate: String? = null,
    var issueCode: String? = null,
    var issueCard: String? = null,
    var acquirerCode: String? = null,
    var acquirerName: String? = null,
    var merchantNum: String? = null,
    var terminalId: String? = null,
    var balance: String? = null,
    var cardNo: String? = null,
    var cardType: String? = null,
    var dealPosNo: String? = null,
    var transSerialNo: String? = null,
    var occurrencePoint: String? = null,
    var availablePoint: String? = null,
    var accumulatedPoint: String? = null,
    var cashbackMerchant: String? = null,
    var cashbackNum: String? = null,
    var dcc: String? = null,
    var deviceNum: String? = null
)
