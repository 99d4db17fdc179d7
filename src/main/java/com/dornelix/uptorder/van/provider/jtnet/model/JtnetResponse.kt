package com.dornelix.uptorder.van.provider.jtnet.model

/**
 * JTnet 응답 패킷
 */
data class JtnetResponse(
    var dealTypeCd      : String? = "",         // + 전문구분코드
    var terminalNo      : String? = null,       // + 단말기번호
    var dealPosNo       : String? = null,       // + 거래POS번호
    var swVersion       : String? = null,       // + S/W버전
    var hwSerialNum     : String? = null,       // + HW단말기일련번호
    var ktc             : String? = null,       // + KTC
    var transDate       : String? = null,       // + 거래일시
    var filler          : String? = null,
    var packetType      : String? = null,       // + 응답패킷구분
    var resultCode      : String? = null,       // + 조회결과코드
    var resultMsg       : String? = null,       // + 조회결과메시지
    var merchantNum     : String? = null,       // + 가맹점번호
    var issueCode       : String? = null,       // + 발급사코드
    var issueCard       : String? = null,       // + 발급신용카드
    var acquirerCode    : String? = null,       // + 매입사코드
    var acquirerName    : String? = null,       // + 매입사명
    var cardType        : String? = null,       // + 신용/체크구분
    var purchaseType    : String? = null,       // + 일시불/할부 구분
    var emvDataOption   : String? = null,       // + EMV DATA옵션
    var statementPrint  : String? = null,       // + 전표출력모드
    var discount        : String? = null,       // + 할인금액(MS Only)
    var occurrencePoint : String? = null,       // + 발생포인트(MS Only)
    var availablePoint  : String? = null,       // + 사용가능포인트(MS Only)
    var accumulatedPoint: String? = null,       // + 누적포인트(MS Only)
    var gift            : String? = null,       // + 사은품명(MS Only)
    var cardPoint       : String? = null,       // + 카드중복포인트(MS Only)
    var pointInfo       : String? = null,       // + 포인트사용정보(MS Only)
    var additional1     : String? = null,       // + 추가정보1
    var additional2     : String? = null,       // + 추가정보2
    var additional3     : String? = null,       // + 추가정보3
    var track2Data      : String? = null,       // + 암호화Track2Data
    var printMsg1       : String? = null,       // + 출력물메시지1
    var printMsg2       : String? = null,       // + 출력물메시지2
    var printMsg3       : String? = null,       // + 출력물메시지3
    var printMsg4       : String? = null,       // + 출력물메시지4
    var printMsg5       : String? = null,       // + 출력물메시지5
    var printMsg6       : String? = null,       // + 출력물메시지6
    var emvResponse     : String? = null,       // + EMV응답전문
    var cr              : Byte    = 0x0D.toByte(),   // + CR
    var approvalNum     : String? = null,         // + 승인번호
    var approvalDate    : String? = null,         // + 승인일자
    var uniqueNum       : String? = null,         // + 유니크번호
)
