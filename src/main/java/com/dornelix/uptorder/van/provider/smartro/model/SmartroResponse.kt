/*
 * Holds one Smartro response as a Gson-mapped data object, binding each hyphenated JSON key to a
 * camelCase property through @SerializedName. Every value, amounts and dates included, stays a
 * nullable String, so no number or date is parsed or checked during deserialization.
 */
package com.dornelix.uptorder.van.provider.smartro.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so Kotlin generates a no-argument constructor, and a key
 * absent from the JSON leaves its property null rather than failing. Only serviceResult and
 * serviceDescription are var, so they alone can be reassigned after parsing. Equality and copy()
 * come from the data class and compare all the fields.
 */
data class SmartroResponse(
    @SerializedName("service-result") var serviceResult: String? = null,
    @SerializedName("service-description") var serviceDescription: String? = null,

    @SerializedName("type") val type: String? = null,
    @SerializedName("deal") val deal: String? = null,
    @SerializedName("surtax") val surtax: String? = null,
    @SerializedName("tip") val tip: String? = null,
    @SerializedName("total-amount") val totalAmount: String? = null,
    @SerializedName("cat-id") val catId: String? = null,
    @SerializedName("business-no") val businessNo: String? = null,
    @SerializedName("additional-device-name") val additionalDeviceName: String? = null,
    @SerializedName("additional-device-serial") val additionalDeviceSerial: String? = null,
    @SerializedName("device-name") val deviceName: String? = null,
    @SerializedName("device-auth-info") val deviceAuthInfo: String? = null,
    @SerializedName("device-auth-ver") val deviceAuthVer: String? = null,
    @SerializedName("device-serial") val deviceSerial: String? = null,
    @SerializedName("card-no") val cardNo: String? = null,
    @SerializedName("business-name") val businessName: String? = null,
    @SerializedName("business-address") val businessAddress: String? = null,
    @SerializedName("business-owner-name") val businessOwnerName: String? = null,
    @SerializedName("business-phone-no") val businessPhoneNo: String? = null,
    @SerializedName("response-code") val responseCode: String? = null,

    @SerializedName("approval-date") val approvalDate: String? = null,
    @SerializedName("approval-time") val approvalTime: String? = null,
    @SerializedName("issuer-info") val issuerInfo: String? = null,
    @SerializedName("acquire-info") val acquireInfo: String? = null,
    @SerializedName("merchant-no") val merchantNo: String? = null,
    @SerializedName("approval-no") val approvalNo: String? = null,
    @SerializedName("unique-no") val uniqueNo: String? = null,
    @SerializedName("display-msg") val displayMsg: String? = null,
    @SerializedName("receipt-msg") val receiptMsg: String? = null
)
