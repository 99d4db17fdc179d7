package com.dornelix.uptorder.van.model.creditcard

/**
 * All fields are mutable; RET_CODE starts at 0, RET_MSG empty, and detail fields stay null until
 * assigned.
 */
data class CreditCardResponse(
    var RET_CODE: Int = 0,
    var RET_MSG: String = "",

    var PaymentAmount: Int? = null,
    var AuthNumber: String? = null,
    var AuthDate: String? = null,
    var MerchantNumber: String? = null,
    var IssueCode: String? = null,
    var IssueCard: String? = null,
    var PurchaseCode: String? = null,
    var PurchaseCard: String? = null,
    var TerminalID: String? = null,
    var CardNumber: String? = null,
)
