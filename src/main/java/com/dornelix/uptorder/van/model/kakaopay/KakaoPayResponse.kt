/*
 * Holds the result of a payment call immutably: a return code and message, plus approval and card
 * details, each private and read through its matching get method.
 */
package com.dornelix.uptorder.van.model.kakaopay

/**
 * Only RET_CODE and RET_MSG are required; a response built from just those two leaves the other
 * nine fields null, so callers must null-check every other getter.
 */
data class KakaoPayResponse(
    private val RET_CODE: Int, // 리턴코드
    private val RET_MSG: String, // 메시지
    private val PaymentAmount: Int?=null, // 결제금액
    private val AuthNumber: String?=null,  // 승인번호
    private val AuthDate: String?=null, // 승인 날짜
    private val MerchantNumber: String?=null, // 가맹점 번호
    private val IssueCode: String?=null, // 발급사코드
    private val IssueCard: String?=null, // 발급사명
    private val PurchaseCode: String?=null, // 매입사코드
    private val PurchaseCard: String?=null, // 매입사명
    private val TerminalID: String?=null // 단말기 번호
) {
    fun getAuthDate(): String? {
        return AuthDate
    }

    fun getAuthNumber(): String? {
        return AuthNumber
    }

    fun getIssueCard(): String? {
        return IssueCard
    }

    fun getIssueCode(): String? {
        return IssueCode
    }

    fun getMerchantNumber(): String? {
        return MerchantNumber
    }

    /**
     * The amount is a nullable Int here, so Java callers receive a boxed Integer that may be null.
     */
    fun getPaymentAmount(): Int? {
        return PaymentAmount
    }

    fun getPurchaseCard(): String? {
        return PurchaseCard
    }

    fun getPurchaseCode(): String? {
        return PurchaseCode
    }

    fun getRET_CODE(): Int {
        return RET_CODE
    }

    fun getRET_MSG(): String {
        return RET_MSG
    }

    fun getTerminalID(): String? {
        return TerminalID
    }

}
