package com.dornelix.uptorder.api.setting.model

/**
 * Class저장Data 정보Management
 * 설정Data저장사용
 */

data class SettingData(

    // 실행 모드 (기본값: REAL)
    var runMode: String = "REAL",

    // VAN 테스트 여부
    var vanTest: Boolean = false,

    // 개발Test사이에 debug Option 을 활성화한다.
    var isDebugMode: Boolean = false,

    // 기본URL 변경하고자 하는 경우 사용한다.
    var customUrl: String? = ""
)
