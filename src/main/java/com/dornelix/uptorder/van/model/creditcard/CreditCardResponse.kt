/*
 * Maps a card payment reply from JSON: a numeric RET_CODE and RET_MSG text, plus optional
 * authorization, issuer, purchaser, terminal and card details that stay null when absent.
 */
package com.dornelix.uptorder.van.model.creditcard

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor; Gson uses it, which
 * keeps resultCode at 0 and message empty when those keys are missing, rather than leaving them
 * null.
 */
data class CreditCardResponse(
    @SerializedName("RET_CODE") var resultCode: Int = 0,
    @SerializedName("RET_MSG") var message: String = "",

    @SerializedName("PaymentAmount") var paymentAmount: Int? = null,
    @SerializedName("AuthNumber") var authNumber: String? = null,
    @SerializedName("AuthDate") var authDate: String? = null,
    @SerializedName("MerchantNumber") var merchantNumber: String? = null,
    @SerializedName("IssueCode") var issueCode: String? = null,
    @SerializedName("IssueCard") var issueCard: String? = null,
    @SerializedName("PurchaseCode") var purchaseCode: String? = null,
    @SerializedName("PurchaseCard") var purchaseCard: String? = null,
    @SerializedName("TerminalID") var terminalID: String? = null,
    @SerializedName("CardNumber") var cardNumber: String? = null,
)
