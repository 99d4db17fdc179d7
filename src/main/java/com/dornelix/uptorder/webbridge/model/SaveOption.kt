package com.dornelix.uptorder.webbridge.model

/**
 * Omitted fields stay null and both UseServer flags default to true. Only PosID and TabCode can be
 * reassigned later.
 */
data class SaveOption(
    val IsAutoStart: Boolean? = null
    ,val VANCode : String? = null
    ,val CompanyID : String? = null
    ,val StoreCode : String? = null
    ,var PosID : String? = null
    ,var TabCode : String? = null
    ,val Lang : String? = null
    ,val POSApiURL : String? = null
    ,val OrderType : String? = null
    ,val UseServerPOSApiURL : Boolean = true
    ,val UseServerOrderType : Boolean = true
)
