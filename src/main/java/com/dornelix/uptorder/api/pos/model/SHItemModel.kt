/*
 * Describes one order line: quantity, price parts, amount, name, and nested modifier and set-menu
 * lists.
 */
package com.dornelix.uptorder.api.pos.model

data class SHItemModel(
    val SNO: String,
    val ItemType: String ,
    val SetItem_SNO: String,
    val QTY: Double,
    val Price: Double ,
    val SetItem_Add_Price: Double,
    val Modifier_Add_Price: Double ,
    val Amt: Double ,
    val ITEM_CODE: String,
    val Name0: String,
    val Modifier: List<SHModifier>,
    val SetMenu: List<SHSetMenu> ,
    val IsEdit: String
)
