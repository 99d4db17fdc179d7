/*
 * Declares the USMS endpoints as Retrofit suspend calls, each returning the raw Response so
 * callers check the HTTP status and parse the body themselves. Three calls name the store by
 * company ID and store code in the query string. The version check sends its whole request as the
 * body.
 */
package com.dornelix.uptorder.api.usms

import com.dornelix.uptorder.api.usms.model.DownLoadImage
import com.dornelix.uptorder.api.usms.model.GetLastSWVersion
import com.dornelix.uptorder.api.usms.model.GetUPOrderSetting
import com.dornelix.uptorder.api.usms.model.InsertTraceLog
import com.dornelix.uptorder.api.usms.model.LastSWVersion
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The vendor's management server USMS. */
interface UsmsApi {
    /**
     * Besides company and store, the query also carries the POS ID.
     */
    @GET("api/GetUPOrderSetting")
    suspend fun getUpOrderSetting(
        @Query("CompanyID") companyID: String, @Query("StoreCode") storeCode: String, @Query("PosID") posID: String
    ): Response<GetUPOrderSetting>

    /**
     * The program name goes in the query with the store, and the answer is read as a list of
     * images.
     */
    @GET("api/GetAdImages")
    suspend fun getAdImages(
        @Query("CompanyID") companyID: String, @Query("StoreCode") storeCode: String, @Query("ProgramName") programName: String
    ): Response<List<DownLoadImage>>

    /**
     * The log entry is posted as the body, and the answer stays a raw ResponseBody rather than a
     * model.
     */
    @POST("api/InsertTraceLog")
    suspend fun insertTraceLog(
        @Query("CompanyID") companyID: String, @Query("StoreCode") storeCode: String, @Body traceLog: InsertTraceLog
    ): Response<ResponseBody>

    /**
     * The request object is the body, and the answer parses into LastSWVersion.
     */
    @POST("api/GetLastSWVersion")
    suspend fun getLastSWVersion(@Body request: GetLastSWVersion): Response<LastSWVersion>
}
