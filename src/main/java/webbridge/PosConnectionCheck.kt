/*
 * Checks whether the POS can be reached by requesting order data through PosApi with the saved
 * store settings. check maps the outcome into result. RET_CODE 0 gives code 0 and returns true.
 * Other replies store the POS code and message. An HTTP failure or an exception stores 99 with the
 * localized not-connected text.
 */
package webbridge

import com.dornelix.uptorder.R
import config.AppConfig
import com.dornelix.uptorder.api.ApiFactory
import com.dornelix.uptorder.api.pos.PosApi
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs one POS round trip and writes resultCode/resultMsg into the caller's map, so the map is
 * filled on every path that returns; a cancellation of the caller is thrown on.
 */
class PosConnectionCheck(private val result: HashMap<String, String>, private val scope: WebBridgeInterface) {

    /**
     * POS 통신
     */
    suspend fun check(): Boolean {
        try {
            val posApi = ApiFactory.create(AppConfig.posApiURL, "15959", PosApi::class.java)
            val req = AppConfig.saveOption
            val response = posApi.getOrderDataByHdate(
                req.companyID.toString(),
                req.storeCode.toString(),
                req.posID.toString(),
                req.lang.toString(),
                req.tabCode.toString(),
                "",
                "",
                false
            )

            if(response.isSuccessful) {
                val body = response.body()
                // A null body makes RET_CODE null rather than 0, so the else branch stores the
                // string "null" as both code and message.
                if(body?.RET_CODE == 0) {
                    result["resultCode"] = "0"
                    result["resultMsg"] = ""
                    return true
                }
                else {
                    result["resultCode"] = body?.RET_CODE.toString()
                    result["resultMsg"] = body?.RET_MSG.toString()
                }
            }
            else {
                result["resultCode"] = "99"
                result["resultMsg"] = scope.activity.getString(R.string.pos_not_connect_msg)
            }
        } catch (ex: Exception) {
            // Rethrown so that cancelling the calling coroutine is not reported as a POS failure.
            if (ex is CancellationException) throw ex
            ex.printStackTrace()
            result["resultCode"] = "99"
            result["resultMsg"] = scope.activity.getString(R.string.pos_not_connect_msg)
        }

        // Reached on every path except success, after result has been filled.
        return false
    }
}
