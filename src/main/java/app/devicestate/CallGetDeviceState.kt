/*
 * Asks the POS API for the device state on the IO dispatcher and folds every outcome into one
 * response model: the body on a successful HTTP status, otherwise an AddOrderResponseModel with
 * RET_CODE 99, changed to 98 when the failure is a socket timeout.
 */
package app.devicestate

import com.dornelix.uptorder.api.ApiFactory
import com.dornelix.uptorder.api.pos.model.AddOrderResponseModel
import com.dornelix.uptorder.service.MonitoringService
import com.dornelix.uptorder.webbridge.model.SaveOption
import config.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.dornelix.uptorder.api.pos.PosApi
import java.net.SocketTimeoutException

suspend fun callGetDeviceState(saveOption: SaveOption,
                               monitoringService: MonitoringService) {

    val result = withContext(Dispatchers.IO) {
        try {
            val posApi = ApiFactory.create(AppConfig.posApiURL, "15959", PosApi::class.java)
            // A null storeCode, posID or lang throws inside the try, so it ends as code 99 instead
            // of escaping the coroutine.
            val response = posApi.getDeviceState(saveOption.companyID, saveOption.storeCode!!, saveOption.posID!!, saveOption.lang!!, monitoringService.requestData)
            if (response.isSuccessful) {
                response.body()
            } else {
                AddOrderResponseModel(99, "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val result = AddOrderResponseModel(99, "")
            if (e is SocketTimeoutException) {
                result.RET_CODE = 98
            }
            result
        }
    }
    result.toString()
}
