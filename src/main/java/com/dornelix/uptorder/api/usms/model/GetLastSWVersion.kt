package com.dornelix.uptorder.api.usms.model

/**
 * 애플리케이션의 최신 버전 정보를 확인하기 위한 요청 데이터 클래스
 */
data class GetLastSWVersion(
    // 애플리케이션의 소프트웨어 유형 정보
    val SoftwareType: String = "Android1",

    // 마스터 버전 (기본값: 1)
    val MasterVersion: String = "1",
)
