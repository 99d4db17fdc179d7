package com.dornelix.uptorder

import android.app.Application
import com.dornelix.uptorder.api.setting.model.SettingData
import com.dornelix.uptorder.util.PreferenceUtil
import com.dornelix.uptorder.webbridge.model.SaveOption
import com.google.gson.Gson
import config.AppConfig

/**
 * Loads the app's settings ("settingData"), the saved options ("saveOption", with the POS address
 * known so far) and the token into AppConfig before any screen starts.
 */
class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        prefs = PreferenceUtil(this)
        val gson = Gson()
        AppConfig.apply(gson.fromJson(prefs.getString("settingData", ""), SettingData::class.java) ?: SettingData())
        AppConfig.saveOption = gson.fromJson(prefs.getString("saveOption", ""), SaveOption::class.java) ?: SaveOption()
        AppConfig.posApiURL = AppConfig.saveOption.POSApiURL ?: ""
        AppConfig.token = prefs.getString("token", "")
    }

    companion object {
        lateinit var instance: MyApplication
        lateinit var prefs: PreferenceUtil
    }
}
