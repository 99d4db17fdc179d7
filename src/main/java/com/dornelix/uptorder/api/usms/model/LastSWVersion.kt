package com.dornelix.uptorder.api.usms.model

/**
 * 애플리케이션의 최신 버전 정보 (GetLastSWVersion 응답)
 */
data class LastSWVersion(
    // 최신 버전
    val SW_VERSION: String? = null,

    // 다운로드 경로
    val FILE_DOWNLOAD_PATH: String? = null,
)
