package com.dornelix.uptorder.van.provider.kovan.model

/**
 * KovanRequest — KOVAN 결제 요청 데이터
 */
data class KovanRequest(
    val byActive: String = "",
    val byTran: String = "",
    val byTID: String = "",
    val byInstall: String = "",
    val byAmt: String = "",
    val byOrgDate: String = "",
    val byOrgAuth: String = "",
    val byTransSerial: String = "",
    val byIdno: String = "",
    val byTaxAmt: String = "",
    val bySfeeAmt: String = "",
    val byFreeAmt: String = "0",
    val byAppCardNum: String = "                     ",
    val bySeumGbun: String = "  ",
    val byBUSI: String = ""
)
