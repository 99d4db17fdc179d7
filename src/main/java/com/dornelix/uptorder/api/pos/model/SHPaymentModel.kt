/*
 * Immutable record of a single payment and the element type of SHOrderModel's Payments list;
 * PayAmt is a Double, INMM an Int, and every other field a String.
 */
package com.dornelix.uptorder.api.pos.model

data class SHPaymentModel(
    val SNO : String,
    val PaymentSection : String,
    val AppType : String,
    val AppNum: String,
    val AppDate : String,
    val PayAmt : Double,
    val INMM: Int,
    val MerchantNumber : String,
    val IssueCode : String,
    val IssueCard : String,
    val PurchaseCode : String,
    val PurchaseCard : String,
    val WCC : String,
    val TerminalID : String,
    val CancelSNO : String,
    val IDStr : String,
    val DeviceID : String
)
