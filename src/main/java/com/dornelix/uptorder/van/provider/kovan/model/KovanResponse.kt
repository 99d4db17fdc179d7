package com.dornelix.uptorder.van.provider.kovan.model

/**
 * Every field is a nullable String defaulting to null, so a field left out at construction stays
 * null instead of causing an error; amountNum alone is var and can be reassigned afterwards.
 */
data class KovanResponse(
    val tran: String? = null,
    val ledCode: String? = null,
    val cardBinNum: String? = null,
    val install: String? = null,        // 할부
    var amountNum: String? = null,      // 거래금액
    val taxNum: String? = null,         // 세금
    val sevDate: String? = null,        // 거래일자
    val sevTime: String? = null,        // 거래시간
    val authNo: String? = null,         // 승인번호
    val creditMbrCode: String? = null,
    val issuerName: String? = null,     // 발급사명
    val purchaseName: String? = null,   // 매입사명
    val serverMsg1: String? = null,     // 전문 응답 메시지 1
    val printMsg1: String? = null,      // 출력물 메시지 1
    val issuerCode: String? = null,     // 발급사 코드
    val purchaseCode: String? = null,   // 매입사 코드
    val balPoint: String? = null,
    val gaPoint: String? = null,
    val nuPoint: String? = null,
    val cardTypeGubun: String? = null,  // 카드 구분
    val vanUnqTranNum: String? = null,  // VAN 거래고유번호
    val tId: String? = null,            // 단말기번호
)
