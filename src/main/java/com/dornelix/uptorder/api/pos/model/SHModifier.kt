/*
 * Describes one item modifier: group and entity codes, section, and its added price.
 */
package com.dornelix.uptorder.api.pos.model

data class SHModifier(
    val TNO: String,
    val Name: String,
    val Modifier_Grp_Code: String,
    val Modifier_Entity_Code: String,
    val Add_Section: String,
    val Add_Price: Double,
    val Add_SectionName: String
)
