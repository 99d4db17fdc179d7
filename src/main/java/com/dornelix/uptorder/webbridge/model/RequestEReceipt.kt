package com.dornelix.uptorder.webbridge.model

/**
 * All seven fields are required non-null Strings with no defaults.
 */
data class RequestEReceipt (
    val POSApiURL : String
    ,val CompanyID : String
    ,val StoreCode : String
    ,val PosID : String
    ,val Lang : String
    ,val TabCode : String
    ,val CustomerNumber : String
)
