/*
 * Reports device state; Gson reads and writes each field under its capitalized SerializedName key.
 */
package com.dornelix.uptorder.api.pos.model

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so an instance can be built with no arguments and filled in later
 * through the var properties.
 */
data class DeviceStateRequestModel(
    @SerializedName("BatteryState") var batteryState: Int = -1,
    @SerializedName("IsCharging") var isCharging: Boolean = false,    // 충전여부
    @SerializedName("WifiState") var wifiState: Int = -1,
    @SerializedName("WifiSpeed") var wifiSpeed: Int = -1,
    @SerializedName("SleepMode") var sleepMode: Boolean = false,     // Sleep 모드 여부
    @SerializedName("Version") var version: String = "",           // 버전
    @SerializedName("AutoSleepStart") var autoSleepStart: String = "",    // 수면시작시각
    @SerializedName("AutoSleepEnd") var autoSleepEnd: String = ""       // 수면종료시각
)
