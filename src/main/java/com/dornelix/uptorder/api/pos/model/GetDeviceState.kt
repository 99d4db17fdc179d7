/*
 * Pairs a table code and device IP with a device-state request.
 */
package com.dornelix.uptorder.api.pos.model

data class GetDeviceState(
    var tableCode: String = "",
    var deviceIP: String = "",
    var request: DeviceStateRequestModel =  DeviceStateRequestModel()
)
