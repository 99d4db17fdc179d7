/*
 * Fetches the POS version from the configured POS API and stores its RET_MSG in
 * AppConfig.posVersion; any failure is only printed.
 */
package app.activity.coroutines

import config.AppConfig
import com.dornelix.uptorder.api.ApiFactory
import com.dornelix.uptorder.api.pos.PosApi
import com.dornelix.uptorder.api.pos.model.AddOrderResponseModel

/**
 * POS 버전 가져오기
 */
class PosVersionCoroutine {

    suspend fun execute() {
        try {
            // With no POS URL the call is skipped, so posVersion keeps its earlier value.
            if (AppConfig.posApiURL.isNullOrEmpty()) return

            val api = ApiFactory.create(AppConfig.posApiURL, "15959", PosApi::class.java)
            val response = api.getPosVersion()

            val model = response.body() as AddOrderResponseModel
            AppConfig.posVersion = model.RET_MSG.toString()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
