package com.dornelix.uptorder.van.provider.kis.model

/**
 * KIS VAN 요청 데이터
 *
 * @property inTestMode 테스트 모드
 * @property inTranCode 거래 코드
 * @property inResultType 응답 결과 타입
 * @property inCardNo 카드번호
 * @property inInstallment 할부개월
 * @property inCashAuthType 현금 승인 유형
 * @property inTotAmt 총금액
 * @property inVatAmt VAT 금액
 * @property inSvcAmt 봉사료
 * @property inCatId 단말기번호
 * @property inOrgAuthNo 원거래 승인번호
 * @property inOrgAuthDate 원거래 승인일자
 * @property inVanKey VAN KEY
 * @property inFullScreenFlag 전체화면 표시 여부
 * @property inDefaultCatId 기본 단말기번호 사용 여부
 * @property inPointGubun 포인트 구분
 * @property inSKTGoodsCode SKT 상품코드
 * @property inAdditionalInfo 부가정보
 * @property inPosSerialNo POS 시리얼번호
 * @property inDepositAmt Deposit 금액
 */
data class KisRequest(
    val inTestMode: String = "",
    val inTranCode: String = "",
    val inResultType: String = "0",
    val inWCC: String = "",
    val inCardNo: String = "",
    val inInstallment: String = "",
    val inCashAuthType: String = "",
    val inTotAmt: String = "",
    val inVatAmt: String = "",
    val inSvcAmt: String = "",
    val inCatId: String = "",
    val inOrgAuthNo: String = "",
    val inOrgAuthDate: String = "",
    val inVanKey: String = "",
    val inFullScreenFlag: Boolean = true,
    val inDefaultCatId: Boolean = false,
    val inPointGubun: String = "",
    val inSKTGoodsCode: String = "",
    val inAdditionalInfo: String = "",
    val inPosSerialNo: String = "",         // POS 시리얼번호
    val inDepositAmt: String = ""
)
