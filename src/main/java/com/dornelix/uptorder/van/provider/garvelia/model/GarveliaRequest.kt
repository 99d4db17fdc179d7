package com.dornelix.uptorder.van.provider.garvelia.model

/**
 * GARVELIA VAN SDK용 트랜잭션 요청 데이터.
 */
data class GarveliaRequest(
    val inTranCode: String = "",
    val inInstallment: String = "",
    val inTotAmt: String = "",
    val inVatAmt: String = "",
    val inSvcAmt: String = "",
    val inSupplyAmt: String = "",
    val inFreeAmt: String = "",
    val inCatId: String = "",
    val inOrgAuthNo: String = "",
    val inOrgAuthDate: String = "",
    val inPosSerialNo: String = "",
    val inDepositAmt: String = "",
)
