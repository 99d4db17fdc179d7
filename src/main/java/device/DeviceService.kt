package device

import com.dornelix.uptorder.activity.MainActivity
import peripheral.PeripheralClient

/** One per app: keeps the main screen for the peripheral client installed in [client], if any. */
class DeviceService private constructor() {
    @JvmField var activity: MainActivity? = null

    companion object {
        @JvmField var client: PeripheralClient? = null

        private val shared by lazy { DeviceService() }

        fun getInstance(): DeviceService = shared
    }
}
