package config

import com.dornelix.uptorder.api.setting.model.SettingData
import com.dornelix.uptorder.webbridge.model.SaveOption
import modes.RunModeNames

/**
 * The app's running configuration: what the settings (SettingData) and the saved options give at
 * start, and what the USMS setting and the POS add while the app runs.
 */
object AppConfig {
    // index into RunModeNames.names; 1 is REAL
    @JvmField var runMode: Int = 1
    @JvmField var debugMode: Boolean = false
    @JvmField var vanTestMode: Boolean = false
    @JvmField var webViewURL: String = ""
    lateinit var usmsApiURL: String
    lateinit var saveOption: SaveOption
    @JvmField var token: String = ""

    // from the USMS setting (or the saved options) and the POS
    @JvmField var posApiURL: String = ""
    @JvmField var vanName: String = ""
    @JvmField var deviceNum: String = ""
    @JvmField var businessNum: String = ""
    @JvmField var orderType: String = ""
    @JvmField var posVersion: String = ""

    private val webViewURLs = arrayOf("https://dev.uporder.example/", "https://uporder.example/", "https://test.uporder.example/")
    private val usmsApiURLs = arrayOf("https://dev.usms.example/", "https://usms.example/", "https://test.usms.example/")

    /** Applies the app's settings; a custom URL points both the web page and USMS elsewhere. */
    @JvmStatic
    fun apply(setting: SettingData) {
        runMode = RunModeNames.names.indexOf(setting.runMode.uppercase()).takeIf { it >= 0 } ?: 1
        debugMode = setting.isDebugMode
        vanTestMode = setting.vanTest
        val custom = setting.customUrl
        webViewURL = if (custom.isNullOrEmpty()) webViewURLs[runMode] else custom
        usmsApiURL = if (custom.isNullOrEmpty()) usmsApiURLs[runMode] else custom
    }
}
