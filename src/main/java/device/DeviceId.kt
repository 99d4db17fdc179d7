package device

import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * The device's UUID: made once (from ANDROID_ID, or at random where there is none), kept in the
 * preferences and the same on every later call and start.
 */
class DeviceId(context: Context) {

    init {
        if (uuid == null) {
            synchronized(DeviceId::class.java) {
                if (uuid == null) {
                    val prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
                    val saved = prefs.getString(PREFS_DEVICE_ID, null)
                    uuid = if (saved != null) UUID.fromString(saved) else {
                        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                        val id = if (androidId.isNullOrEmpty()) UUID.randomUUID()
                            else UUID.nameUUIDFromBytes(androidId.toByteArray(Charsets.UTF_8))
                        prefs.edit().putString(PREFS_DEVICE_ID, id.toString()).apply()
                        id
                    }
                }
            }
        }
    }

    companion object {
        private const val PREFS_FILE = "device_id"
        private const val PREFS_DEVICE_ID = "device_id"

        @Volatile
        var uuid: UUID? = null
            private set
    }
}
