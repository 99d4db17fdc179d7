/*
 * Immutable order record nesting lists of SHItemModel and SHPaymentModel entries alongside string
 * fields and Double-valued totals.
 */
package com.dornelix.uptorder.api.pos.model

data class SHOrderModel(
    val Tab_Code: String,
    val TableName: String,
    val HDate: String,
    val HNO: String,
    val POS_CODE: String,
    val CustomerCnt: Int,

    val TotalPaymentValue: Double,
    val AMT: Double,
    val Tax: Double,

    val Items: List<SHItemModel>,
    val Payments: List<SHPaymentModel>
)
