/*
 * Checks that InAppUpdateActivity's update button starts an immediate update flow and its close
 * button finishes the activity. A FakeAppUpdateManager reporting an available update replaces the
 * activity's manager, and the activity is given that manager's update info before the clicks.
 */
package com.dornelix.uptorder.activity

import android.view.View
import com.dornelix.uptorder.R
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InAppUpdateActivityTest {
    @Test
    fun updateButtonStartsFlowAndCloseButtonFinishes() {
        val activity = Robolectric.buildActivity(InAppUpdateActivity::class.java).setup().get()
        // setUpdateAvailable(2) reports an update with available version code 2.
        val fake = FakeAppUpdateManager(activity).apply { setUpdateAvailable(2) }
        activity.appUpdateManager = fake
        activity.appUpdateInfo = fake.appUpdateInfo.result

        activity.findViewById<View>(R.id.btn_update_start)!!.performClick()
        assertTrue(fake.isImmediateFlowVisible)

        activity.findViewById<View>(R.id.btn_update_close)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}
