package com.dornelix.uptorder.van.provider.garvelia.model

/**
 * GARVELIA VAN SDK 트랜잭션 응답 데이터.
 */
data class GarveliaResponse(
    val result: Int? = null,
    val message1: String? = null,
    val message2: String? = null,
    val responseTelegram: ByteArray? = null,
    var authNo: String? = null,
    var authDate: String? = null,
    var issuerCode: String? = null,
    var issuerName: String? = null,
    var accepterCode: String? = null,
    var accepterName: String? = null,
    var merchantRegNo: String? = null,
    var cardNo: String? = null,
    var vanKey: String? = null,
)
