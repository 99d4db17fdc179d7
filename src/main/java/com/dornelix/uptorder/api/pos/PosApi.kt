/*
 * Retrofit suspend calls to the POS server. Reads use GET and changes use POST, and almost every
 * call identifies the caller by CompanyID, StoreCode, PosID and Lang query parameters. Each call
 * returns a Retrofit Response, so an HTTP error comes back as a response to check rather than an
 * exception; network failures still throw. Several calls share AddOrderResponseModel as their
 * reply.
 */
package com.dornelix.uptorder.api.pos

import com.dornelix.uptorder.api.pos.model.AddOrderRequestModel
import com.dornelix.uptorder.api.pos.model.AddOrderResponseModel
import com.dornelix.uptorder.api.pos.model.GetDeviceState
import com.dornelix.uptorder.api.pos.model.GetOrderByTableResponseModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The restaurant's POS server (port 15959). */
interface PosApi {
    /** The POS answers its version in RET_MSG. */
    @GET("api/GetPosVersion")
    suspend fun getPosVersion(): Response<AddOrderResponseModel>

    /**
     * Fetches the order data for the table given as TabCode; Retrofit sends IsOrder as the text
     * "true" or "false".
     */
    @GET("api/GetOrderData")
    suspend fun getOrderData(
        @Query("CompanyID") companyID: String, @Query("StoreCode") storeCode: String,
        @Query("PosID") posID: String, @Query("Lang") lang: String, @Query("TabCode") tabCode: String,
        @Query("IsOrder") isOrder: Boolean
    ): Response<GetOrderByTableResponseModel>

    /**
     * The same query as getOrderData, narrowed further by the Hdate and Hno parameters.
     */
    @GET("api/GetOrderDataByHdate")
    suspend fun getOrderDataByHdate(
        @Query("CompanyID") companyID: String, @Query("StoreCode") storeCode: String,
        @Query("PosID") posID: String, @Query("Lang") lang: String, @Query("TabCode") tabCode: String,
        @Query("Hdate") hdate: String, @Query("Hno") hno: String, @Query("IsOrder") isOrder: Boolean
    ): Response<GetOrderByTableResponseModel>

    /**
     * The order travels as the request body, serialized by the converter factory that ApiFactory
     * adds to Retrofit.
     */
    @POST("api/SetOrderData")
    suspend fun setOrderData(
        @Query("CompanyID") companyID: String, @Query("StoreCode") storeCode: String,
        @Query("PosID") posID: String, @Query("Lang") lang: String, @Body data: AddOrderRequestModel
    ): Response<AddOrderResponseModel>

    /**
     * Retrofit URL-encodes CallMessage, so free text can be passed as it is.
     */
    @POST("api/CustomerCall")
    suspend fun customerCall(
        @Query("CompanyID") companyID: String, @Query("StoreCode") storeCode: String,
        @Query("PosID") posID: String, @Query("Lang") lang: String, @Query("TabCode") tabCode: String,
        @Query("CallMessage") callMessage: String
    ): Response<AddOrderResponseModel>

    @POST("api/PrintReceipt")
    suspend fun printReceipt(
        @Query("CompanyID") companyID: String, @Query("StoreCode") storeCode: String,
        @Query("PosID") posID: String, @Query("Lang") lang: String, @Query("TabCode") tabCode: String
    ): Response<AddOrderResponseModel>

    @POST("api/RequestEReceipt")
    suspend fun requestEReceipt(
        @Query("CompanyID") companyID: String, @Query("StoreCode") storeCode: String,
        @Query("PosID") posID: String, @Query("Lang") lang: String, @Query("TabCode") tabCode: String,
        @Query("CustomerNumber") customerNumber: String
    ): Response<AddOrderResponseModel>

    @POST("api/SetDeviceState")
    suspend fun getDeviceState(
        @Query("CompanyID") companyID: String?, @Query("StoreCode") storeCode: String,
        @Query("PosID") posID: String, @Query("Lang") lang: String, @Body state: GetDeviceState
    ): Response<AddOrderResponseModel>
}
