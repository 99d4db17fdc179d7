/*
 * Creates Play's AppUpdateManager on start and asks it for the current update info;
 * ResultForwarder stores that info in appUpdateInfo once the request succeeds. Both buttons share
 * InAppUpdateClickListener and are told apart only by index 0 or 1.
 */
package com.dornelix.uptorder.activity

import android.os.Bundle
import android.view.View
import app.activity.coroutines.FullscreenActivity
import app.activity.coroutines.InAppUpdateClickListener
import app.activity.coroutines.ResultForwarder
import com.dornelix.uptorder.R
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

/** Play's in-app update: one button closes the screen, the other starts the update flow. */
class InAppUpdateActivity : FullscreenActivity() {
    lateinit var appUpdateManager: AppUpdateManager
    /**
     * A lateinit property: reading it before the success listener has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appUpdateInfo: AppUpdateInfo

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_in_app_update)
        appUpdateManager = AppUpdateManagerFactory.create(this)
        // The request is asynchronous; if it fails, appUpdateInfo stays unset.
        appUpdateManager.appUpdateInfo.addOnSuccessListener(ResultForwarder({ info: AppUpdateInfo -> appUpdateInfo = info }, 0))
        findViewById<View>(R.id.btn_update_close)!!.setOnClickListener(InAppUpdateClickListener(this, 0))
        findViewById<View>(R.id.btn_update_start)!!.setOnClickListener(InAppUpdateClickListener(this, 1))
    }

    companion object {
        const val DEFAULT_CODE = 1000
    }
}
