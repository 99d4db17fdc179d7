/*
 * Holds one KICC response as a record of nullable strings, so every value, amounts and codes
 * included, stays text and any field that is not supplied is null.
 */
package com.dornelix.uptorder.van.provider.kicc.model

/**
 * Each parameter defaults to null, so an instance can be built from any subset of fields. Only
 * TOTAL_AMOUNT is a var and can change after construction. As a data class, its equals, hashCode
 * and copy cover all thirty-two fields.
 */
data class KiccResponse
(
    val RESULT_CODE: String? = null,
    val RESULT_MSG: String? = null,
    val TRAN_NO: String? = null,
    val TRAN_TYPE: String? = null,
    val CARD_NUM: String? = null,
    val CARD_NAME: String? = null,
    val ISSUER_CODE: String? = null,
    var TOTAL_AMOUNT: String? = null,
    val TAX: String? = null,
    val TIP: String? = null,
    val INSTALLMENT: String? = null,
    val APPROVAL_NUM: String? = null,
    val APPROVAL_DATE: String? = null,
    val ACQUIRER_CODE: String? = null,
    val ACQUIRER_NAME: String? = null,
    val AD1: String? = null,
    val AD2: String? = null,
    val MERCHANT_NUM: String? = null,
    val SHOP_TID: String? = null,
    val SHOP_BIZ_NUM: String? = null,
    val ADD_FIELD: String? = null,
    val NOTICE: String? = null,
    val CASHAMOUNT: String? = null,
    val TPK: String? = null,
    val TRAN_SERIALNO: String? = null,
    val SHOP_NAME: String? = null,
    val SHOP_TEL: String? = null,
    val SHOP_ADDRESS: String? = null,
    val SHOP_OWNER: String? = null,
    val DONGLE_INFO: String? = null,
    val EXTENSION_OPTION: String? = null,
    val EVENT_NUM: String? = null,
)
