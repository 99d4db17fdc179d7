/*
 * Holds card payment fields as a Gson-mapped data class, with amounts as Int and authorization and
 * store identifiers as strings, all defaulting to zero or empty.
 */
package com.dornelix.uptorder.van.model.creditcard

import com.google.gson.annotations.SerializedName

data class CreditCardRequest(
    @SerializedName("InInstallment") val inInstallment: Int = 0,
    @SerializedName("PaymentAmount") val paymentAmount: Int = 0,
    val VATAmount: Int = 0,
    val FreeAmount: Int = 0,
    @SerializedName("ServiceAmount") val serviceAmount: Int = 0,
    @SerializedName("DepositAmount") val depositAmount: Int = 0,

    @SerializedName("AuthNumber") val authNumber: String = "",
    @SerializedName("AuthDate") val authDate: String = "",

    val CompanyID: String = "",
    val StoreCode: String = "",
    @SerializedName("PosID") val posID: String = "",

    @SerializedName("TabCode") val tabCode: String = ""
)
