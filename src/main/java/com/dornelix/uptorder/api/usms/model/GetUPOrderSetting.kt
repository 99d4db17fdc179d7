package com.dornelix.uptorder.api.usms.model

/**
 * 포스(POS) 시스템 설정 정보를 담는 데이터 클래스
 */
data class GetUPOrderSetting(
    // VAN 이름
    val VAN_NAME: String? = null,

    // 포스 기기 번호
    val DEVICE_NUM: String? = null,

    // 업체 번호
    val BUSINESS_NUM: String? = null,

    // POS 서버의 주소
    val POS_URL: String? = null,

    // 주문 유형 설정 정보
    val ORDER_TYPE: String? = null,
)
