/*
 * Holds one payment request immutably; since every property is private, Kotlin generates no public
 * accessors, and each value is read through its matching get method.
 */
package com.dornelix.uptorder.van.model.kakaopay

/**
 * All seven properties are non-null with no defaults, so each one must be passed at construction.
 */
data class KakaoPayRequest(
    private val InInstallment: Int, // 할부개월
    private val PaymentAmount: Int, // 금액
    private val VATAmount: Int, // 부가세
    private val ServiceAmount: Int, // 봉사료
    private val DepositAmount: Int, // 보증금
    private val AuthNumber: String, // 인증번호
    private val AuthDate: String, // 승인일자
) {
    fun getAuthDate(): String {
        return AuthDate
    }

    fun getAuthNumber(): String {
        return AuthNumber
    }

    fun getDepositAmount(): Int {
        return DepositAmount
    }

    fun getInInstallment(): Int {
        return InInstallment
    }

    fun getPaymentAmount(): Int {
        return PaymentAmount
    }

    fun getServiceAmount(): Int {
        return ServiceAmount
    }

    fun getVATAmount(): Int {
        return VATAmount
    }

}
