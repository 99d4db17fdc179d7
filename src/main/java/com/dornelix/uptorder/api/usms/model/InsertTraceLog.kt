package com.dornelix.uptorder.api.usms.model

/**
 * 트레이스 로그 삽입 요청 데이터 클래스
 */
data class InsertTraceLog(
    // 프로그램 유형 정보
    val ProgramType: String = "1000",

    // 로그 유형 정보
    val LogType: String,

    // 로그 메시지 정보
    val LogMessage: String,

    // 로그 추적 정보
    val TraceLog: String,
)
