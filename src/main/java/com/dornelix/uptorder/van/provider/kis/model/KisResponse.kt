/*
 * Holds the values of one response as nullable strings, kept as raw text with no parsing or
 * validation.
 */
package com.dornelix.uptorder.van.provider.kis.model

/**
 * Every field defaults to null, so an instance can be built from any subset of values. Only
 * outTotAmt is a var and can be reassigned after construction. The generated equals, hashCode and
 * copy cover every field.
 */
data class KisResponse(
    val outReplyCode: String? = null,
    val outReplyMsg1: String? = null,
    val outReplyMsg2: String? = null,
    val outAuthNo: String? = null,
    val outAuthDate: String? = null,
    val outWCC: String? = null,
    val outCardNo: String? = null,
    val outCardBrand: String? = null,
    val outSignYn: String? = null,
    var outTotAmt: String? = null,
    val outVatAmt: String? = null,
    val outSvcAmt: String? = null,
    val outJanAmt: String? = null,
    val outAccepterCode: String? = null,
    val outAccepterName: String? = null,
    val outIssuerCode: String? = null,
    val outIssuerName: String? = null,
    val outMerchantRegNo: String? = null,
    val outVanKey: String? = null,
    val outPayType: String? = null,
    val outPayGubun: String? = null,
    val outUserID: String? = null,
    val outOrderNo: String? = null,
    val outMemberShipBarcodeNumber: String? = null,
    val outOTC: String? = null,
    val outPosSerialNo: String? = null,
    val outDepositAmt: String? = null)
