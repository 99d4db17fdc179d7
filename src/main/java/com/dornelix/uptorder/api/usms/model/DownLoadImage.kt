package com.dornelix.uptorder.api.usms.model

/**
 * 이미지 파일 다운로드 정보를 담는 데이터 클래스
 */
data class DownLoadImage(
    // 파일 이름
    val FILE_NAME: String,

    // 다운로드 경로
    val FILE_DOWNLOAD_PATH: String,

    // 저장(다운로드)할 디렉토리 이름
    val DIRECTORY_NAME: String,

    //업데이트 일시
    val UPDATE_DATE: String,
)
