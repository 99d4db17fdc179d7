/*
 * Carries one POS order: header fields, a customer count, and lists of items and payments.
 */
package com.dornelix.uptorder.api.pos.model

data class AddOrderModel(
    val HDate: String,
    val HNO: String,
    val Pos_Code: String,
    val Tab_Code: String,
    val TableName: String,
    var CustomerCnt: Int,
    val Items: List<SHItemModel>,
    val Payments: List<SHPaymentModel>
)
