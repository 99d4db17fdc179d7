/*
 * Immutable record whose every field, QTY and Price included, is a String.
 */
package com.dornelix.uptorder.api.pos.model

data class SHSetMenu(
    val SNO : String,
    val ItemType : String,
    val SetItem_SNO: String,
    val SetItem_Level: String,
    val QTY : String,
    val Price : String,
    val ITEM_CODE : String,
    val Name0 : String
)
