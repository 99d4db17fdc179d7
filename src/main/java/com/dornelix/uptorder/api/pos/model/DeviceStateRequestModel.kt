package com.dornelix.uptorder.api.pos.model

data class DeviceStateRequestModel(
    var BatteryState: Int = -1,
    var IsCharging: Boolean = false,    // 충전여부
    var WifiState: Int = -1,
    var WifiSpeed: Int = -1,
    var SleepMode: Boolean = false,     // Sleep 모드 여부
    var Version: String = "",           // 버전
    var AutoSleepStart: String = "",    // 수면시작시각
    var AutoSleepEnd: String = ""       // 수면종료시각
)
