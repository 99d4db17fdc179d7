/*
 * Runs as an Android service that every 30 seconds gathers device state (screen interactivity,
 * Wi-Fi signal, link speed and IP, battery level and charging, a scheduled sleep window) into one
 * shared GetDeviceState object and then starts an upload. On API 26 and above, onCreate first
 * posts an ongoing low-priority notification and calls startForeground. It then builds requestData
 * and starts a Timer whose task calls the companion's update functions in a fixed order, ending
 * with uploadStatus. Each update writes into requestData.request, so requestData is assigned
 * before the timer is scheduled. The sleep schedule drives setScreenOff, whose companion-level
 * flag sends a broadcast only when the state changes, and onDestroy cancels the timer.
 */
package com.dornelix.uptorder.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Icon
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.PowerManager
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope

import com.dornelix.uptorder.ConsoleLogHelper
import com.dornelix.uptorder.MyApplication
import com.dornelix.uptorder.R
import com.dornelix.uptorder.activity.MainActivity
import com.dornelix.uptorder.api.pos.model.GetDeviceState

import config.AppConfig

import kotlinx.coroutines.launch

import app.devicestate.callGetDeviceState

import notify.NotificationPeople
import notify.NotificationText

import app.util.AppHelper

import java.util.Timer
import java.util.TimerTask

class MonitoringService : LifecycleService() {

    /**
     * Created in onCreate and cancelled in onDestroy; a java.util.Timer runs its tasks on its own
     * background thread, so the update functions and setScreenOff are called off the main thread.
     */
    lateinit var timer: Timer
    /**
     * The single state object that every update function writes into and that uploadStatus works
     * from; being lateinit, any read before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var requestData: GetDeviceState

    companion object {
        /**
         * 0 means the last broadcast sent was screen-on, or none was sent yet, and 1 means
         * screen-off; as a JvmField in the companion it is one static value shared by every
         * instance.
         */
        @JvmField
        var screenOff: Int = 0

        /**
         * Passing a null receiver returns the sticky ACTION_BATTERY_CHANGED intent without
         * subscribing, so this only reads the last battery broadcast. The level is the raw
         * EXTRA_LEVEL value and is not divided by EXTRA_SCALE.
         */
        private fun updateBatteryState(service: MonitoringService) {
            try {
                val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                val batteryStatus = service.applicationContext.registerReceiver(null, ifilter)

                // Null only when no sticky intent came back; an intent without the extra yields -1
                // instead.
                val batteryPct = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                // Charging only when the battery intent names a power source; a missing intent or
                // plugged extra reads as not charging.
                val isCharging = (batteryStatus?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0

                ConsoleLogHelper.log("batteryPct = $batteryPct")
                ConsoleLogHelper.log("isCharging = $isCharging")

                // A null level leaves the previous batteryState in place rather than overwriting
                // it.
                if (batteryPct != null) {
                    service.requestData.request.batteryState = batteryPct
                }
                service.requestData.request.isCharging = isCharging

            } catch (e: Exception) {
                e.printStackTrace()
                // Only batteryState is marked -1 on failure; isCharging keeps whatever value it
                // held before.
                service.requestData.request.batteryState = -1
            }
        }

        /**
         * sleepMode is the inverse of PowerManager.isInteractive, so it is true while the screen
         * is not interactive, and false if the lookup fails.
         */
        private fun updateSleepMode(service: MonitoringService) {
            try {
                val powerManager = service.applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
                ConsoleLogHelper.log("pm.isInteractive = ${powerManager.isInteractive}")
                val isScreenOn: Boolean = powerManager.isInteractive

                service.requestData.request.sleepMode = !isScreenOn
            } catch (e: Exception) {
                e.printStackTrace()
                service.requestData.request.sleepMode = false
            }
        }

        /**
         * Fills wifiState with a 0 to 4 signal level, wifiSpeed with the link speed and deviceIP
         * with the dotted address; any exception sets both numbers to -1 and the IP to an empty
         * string.
         */
        private fun updateWifiState(service: MonitoringService) {
            try {
                val wifiManager = service.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo: WifiInfo = wifiManager.connectionInfo

                // IP Address
                val ip = wifiInfo.ipAddress
                val ipString = String.format("%d.%d.%d.%d", ip and 0xff, ip shr 8 and 0xff, ip shr 16 and 0xff, ip shr 24 and 0xff)

                // SSID (Name)
                val ssid = wifiInfo.ssid

                // BSSID (MAC address of AP)
                val bssid = wifiInfo.bssid

                // device MAC-address
                val mac = wifiInfo.macAddress

                // Wifi Signal Strength
                val rssi = wifiInfo.rssi

                // 0 to 4 for five levels
                val wifiSignalStrength = WifiManager.calculateSignalLevel(wifiInfo.rssi, 5)

                ConsoleLogHelper.log("ipAddr = $ipString / wifiInfo = $wifiInfo")
                ConsoleLogHelper.log("wifiInfo signalLevel =  $wifiSignalStrength")

                // Wifi Link Speed
                val speed = wifiInfo.linkSpeed
                // mbps

                service.requestData.request.wifiState = WifiManager.calculateSignalLevel(wifiInfo.rssi, 5)
                service.requestData.request.wifiSpeed = speed

                // deviceIP sits on the outer GetDeviceState, not on request like the other Wi-Fi
                // fields.
                service.requestData.deviceIP = ipString

            } catch (e: Exception) {
                e.printStackTrace()
                service.requestData.request.wifiState = -1
                service.requestData.request.wifiSpeed = -1
                service.requestData.deviceIP = ""
            }
        }

        /**
         * Both schedule strings are copied into the request on every tick, even when empty. The
         * screen is switched only when both are set; a value that is not a plain integer makes
         * toInt throw, and the catch then leaves the screen state unchanged.
         */
        private fun updateAutoSleep(service: MonitoringService) {
            try {
                val autoSleepStartTime = MyApplication.prefs.getString("autoSleepStartTime", "")
                val autoSleepEndTime = MyApplication.prefs.getString("autoSleepEndTime", "")

                ConsoleLogHelper.log("scheduleSleep startTime = $autoSleepStartTime endTime = $autoSleepEndTime")

                service.requestData.request.autoSleepStart = autoSleepStartTime
                service.requestData.request.autoSleepEnd = autoSleepEndTime

                // Returning here leaves an earlier screen-off in force, because setScreenOff is
                // not called.
                if (autoSleepStartTime.isEmpty()) return
                if (autoSleepEndTime.isEmpty()) return

                val time = System.currentTimeMillis()
                val currentTime = AppHelper.timeFormat.format(time)

                // Times are HHmm read as numbers, e.g. "22:00" : 2200
                val current = currentTime.toInt()

                val startTime = autoSleepStartTime.toInt()
                val endTime = autoSleepEndTime.toInt()

                ConsoleLogHelper.log("nowTime = $current")
                ConsoleLogHelper.log("offTime = $startTime")
                ConsoleLogHelper.log("onTime = $endTime")

                // A start after the end means the sleep period runs over midnight
                val isCurrentAtSleepTime: Boolean = if (endTime < startTime) {
                    // Overnight window: with start 2200 and end 600, it is sleep time unless 600 <
                    // current < 2200, so 2330 and 600 count as sleep and 1200 does not.
                    !(endTime < current && current < startTime)
                } else {
                    // Same-day window, inclusive at both ends: start 1300 and end 1400 match 1300
                    // through 1400. When start equals end, only that exact value matches.
                    startTime <= current && current <= endTime
                }

                // Called on every tick, and setScreenOff ignores repeats, so a broadcast goes out
                // only when the window is entered or left.
                if (isCurrentAtSleepTime) {
                    service.setScreenOff(true)
                } else {
                    service.setScreenOff(false)
                }
            } catch (e: Exception){
                e.printStackTrace()
            }
        }


        /**
         * Returns without uploading unless the company ID, the token and the posID are all
         * non-empty; the upload itself is handed to callGetDeviceState.
         */
        private fun uploadStatus(service: MonitoringService) {
            try {
                val saveOption = AppConfig.saveOption
                val companyID = saveOption.companyID
                // Nothing is uploaded without a company ID, a token, and a posID.
                if (companyID.isNullOrEmpty()) {
                    return
                }

                if (AppConfig.token.isEmpty()) {
                    return
                }

                if (saveOption.posID.isNullOrEmpty()) {
                    return
                }

                // launch only schedules the coroutine, so the timer tick does not wait for the
                // call, and lifecycleScope cancels it when the service is destroyed.
                service.lifecycleScope.launch { callGetDeviceState(saveOption, service) }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Sends the "power_screen_system_off" or "power_screen_system_on" broadcast only on a
     * transition of screenOff, e.g. off, off, on sends two broadcasts. Because the flag starts at
     * 0, a first call with false sends nothing. The flag is set before sending, so a failed
     * broadcast is not retried on the next tick.
     */
    fun setScreenOff(enableScreenOff: Boolean) {
        if (enableScreenOff) {
            if (screenOff == 0) {
                screenOff = 1

                val context = this.applicationContext
                try {
                    context.sendBroadcast(Intent("power_screen_system_off"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }
        } else {
            // Any non-zero value counts as off.
            if (screenOff != 0) {
                screenOff = 0

                val context = this.applicationContext
                try {
                    context.sendBroadcast(Intent("power_screen_system_on"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * The notification and startForeground happen only on API 26 and above; on older versions the
     * service runs without them, but requestData and the timer are always set up.
     */
    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val intentMainLanding = Intent(this, MainActivity::class.java)

            val pendingIntent: PendingIntent

            // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is passed;
            // older versions take 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(
                    this,
                    0, intentMainLanding, PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0, intentMainLanding, 0)
            }

            val iconBitmap = BitmapFactory.decodeResource(
                resources,
                R.mipmap.ic_launcher
            )

            val mNM =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNM.createNotificationChannelGroup(
                    NotificationChannelGroup(
                        "group",
                        getString(R.string.monitoring_notification_group_name)
                    )
                )
                // The id "service_channel" must match the id given to the Builder below, or the
                // notification has no channel. IMPORTANCE_MIN keeps it silent.
                val mChannel = NotificationChannel(
                    "service_channel",
                    getString(R.string.monitoring_notification_channel_name),
                    NotificationManager.IMPORTANCE_MIN
                )

                // Configure the notification channel.
                mChannel.enableLights(false)
                // VISIBILITY_SECRET keeps this channel's notification off the lock screen.
                mChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET
                mNM.createNotificationChannel(mChannel)
            }


            val mActions: ArrayList<NotificationCompat.Action> = ArrayList()
            val persons: ArrayList<Person> = ArrayList()
            val wearableBridges: ArrayList<NotificationCompat.Action> = ArrayList()

            // A scratch Notification that only supplies field values copied into the builder
            // below; it is never posted itself.
            val mNotification = Notification()

            // Set default values
            mNotification.`when` = System.currentTimeMillis()
            mNotification.audioStreamType = -1
            val mPeople: ArrayList<String> = ArrayList()


            val title = NotificationText.limitLength(StringBuilder(resources.getString(R.string.app_name)))
            mNotification.tickerText = NotificationText.limitLength(StringBuilder(resources.getString(R.string.app_name)))
            val content = NotificationText.limitLength(getString(R.string.monitoring_notification_content))

            mNotification.icon = R.drawable.ic_notification_launcher
            // The earlier current time is replaced, so setWhen below receives 0.
            mNotification.`when` = 0
            // These two flags make setOngoing and setOnlyAlertOnce below resolve to true, while
            // FLAG_AUTO_CANCEL stays unset, so auto-cancel is false.
            mNotification.flags =
                mNotification.flags or android.app.Notification.FLAG_ONLY_ALERT_ONCE
            mNotification.flags =
                mNotification.flags or android.app.Notification.FLAG_ONGOING_EVENT

            var icon: Bitmap? = null
            if (iconBitmap != null) {
                // The launcher bitmap is scaled to 128x128. Below API 27 it is shrunk again to the
                // compat large-icon limits while keeping its aspect ratio: with a 64x64 limit,
                // scale = min(64/128, 64/128) = 0.5, giving 64x64. Math.max(1, ...) prevents
                // division by zero.
                icon = Bitmap.createScaledBitmap(iconBitmap, 128, 128, false)
                if (icon != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                    val resources: Resources = this.resources
                    val maxWidth: Int = resources.getDimensionPixelSize(
                        R.dimen.compat_notification_large_icon_max_width
                    )
                    val maxHeight: Int = resources.getDimensionPixelSize(
                        R.dimen.compat_notification_large_icon_max_height
                    )
                    if (icon.width > maxWidth || icon.height > maxHeight) {
                        val scale = Math.min(
                            maxWidth.toDouble() / Math.max(1, icon.width),
                            maxHeight.toDouble() / Math.max(1, icon.height)
                        )
                        val width = Math.ceil((icon.width * scale).toDouble()).toInt()
                        val height = Math.ceil((icon.height * scale).toDouble()).toInt()
                        icon = Bitmap.createScaledBitmap(icon, width, height, true)
                    }
                }
            }

            val mActionExtrasList = ArrayList<Bundle>()

            val mExtras = Bundle()

            // Inside this block the API level is already at least 26, so the channel-aware
            // constructor is the one used.
            val b: android.app.Notification.Builder
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                b = android.app.Notification.Builder(
                    this,
                    "service_channel"
                )
            } else {
                b = android.app.Notification.Builder(this)
            }

            // when
            b.setWhen(mNotification.`when`)

            // small icon, small icon level
            b.setSmallIcon(mNotification.icon, mNotification.iconLevel)

            // views
            b.setContent(mNotification.contentView)

            // ticker
            b.setTicker(mNotification.tickerText, null)

            // vibrate
            b.setVibrate(mNotification.vibrate)

            // lights
            b.setLights(mNotification.ledARGB, mNotification.ledOnMS, mNotification.ledOffMS)

            // flags
            b.setOngoing(mNotification.flags and android.app.Notification.FLAG_ONGOING_EVENT != 0)
                .setOnlyAlertOnce(mNotification.flags and android.app.Notification.FLAG_ONLY_ALERT_ONCE != 0)
                .setAutoCancel(mNotification.flags and android.app.Notification.FLAG_AUTO_CANCEL != 0)
                .setDefaults(mNotification.defaults) // we want to use the notification's defaults

            b.setContentTitle(title)

            b.setContentText(content)

            b.setContentInfo(null)

            b.setContentIntent(pendingIntent)

            b.setDeleteIntent(mNotification.deleteIntent)

            b.setFullScreenIntent(null, mNotification.flags and android.app.Notification.FLAG_HIGH_PRIORITY != 0)

            b.setLargeIcon(icon)

            b.setNumber(0)

            // progress
            b.setProgress(0, 0, false)

            // PRIORITY_LOW only matters on versions without channels; from API 26 the channel
            // importance decides.
            b.setSubText(null).setUsesChronometer(false).setPriority(Notification.PRIORITY_LOW)

            for (action in mActions) {
                val actionBuilder = Notification.Action.Builder(null as Icon?, null, null)
                val actionExtras = Bundle()
                actionExtras.putBoolean("android.support.allowGeneratedReplies", false)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    actionBuilder.setAllowGeneratedReplies(false)
                }
                actionExtras.putInt("android.support.action.semanticAction", 0)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    actionBuilder.setSemanticAction(0)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    actionBuilder.setContextual(false)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    actionBuilder.setAuthenticationRequired(false)
                }
                actionExtras.putBoolean("android.support.action.showsUserInterface", false)
                actionBuilder.addExtras(actionExtras)
                b.addAction(actionBuilder.build())
            }

            var builtExtrasBundle: Bundle? = null

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                b.setShowWhen(true)
            }


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b.setLocalOnly(false)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                b.setGroup(null)
                b.setGroupSummary(false)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b.setSortKey(null)
                b.setCategory(null)
                b.setColor(0)
                b.setVisibility(android.app.Notification.VISIBILITY_PRIVATE)
                b.setPublicVersion(null)
                b.setSound(mNotification.sound, mNotification.audioAttributes)

                val people =
                    (if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) NotificationPeople.combineLists(
                        NotificationPeople.getPeople(
                            persons
                        ), mPeople
                    ) else mPeople)
                if (people != null && !people.isEmpty()) {
                    for (s in people) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            b.addPerson(s)
                        } else {
                            b.addPerson(s)
                        }
                    }
                }
                if (wearableBridges.size > 0) {
                    // Invisible actions are carried in the car extensions bundle
                    builtExtrasBundle = Bundle()
                    var extrasBundle = builtExtrasBundle.getBundle("android.car.EXTENSIONS")

                    if (extrasBundle == null) {
                        extrasBundle = Bundle()
                    }
                    val mutableExtrasBundle = Bundle(extrasBundle)
                    val mutableExtrasBundle1 = Bundle()
                    for (i in (wearableBridges.indices)) {
                        val actionBundle = Bundle()
                        actionBundle.putInt("icon", 0)
                        actionBundle.putCharSequence("title", null)
                        actionBundle.putParcelable("actionIntent", null)
                        val actionExtras = Bundle()
                        actionExtras.putBoolean("android.support.allowGeneratedReplies", false)
                        actionBundle.putBundle("extras", actionExtras)
                        actionBundle.putParcelableArray("remoteInputs", null)
                        actionBundle.putBoolean("showsUserInterface", false)
                        actionBundle.putInt("semanticAction", 0)
                        mutableExtrasBundle1.putBundle(
                            i.toString(),
                            actionBundle
                        )
                    }
                    extrasBundle.putBundle(
                        "invisible_actions",
                        mutableExtrasBundle1
                    )
                    mutableExtrasBundle.putBundle(
                        "invisible_actions",
                        mutableExtrasBundle1
                    )
                    builtExtrasBundle.putBundle("android.car.EXTENSIONS", extrasBundle)
                    mExtras.putBundle("android.car.EXTENSIONS", mutableExtrasBundle)
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                b.setExtras(builtExtrasBundle)
                b.setRemoteInputHistory(null as Array<CharSequence>?)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                b.setBadgeIconType(Notification.BADGE_ICON_NONE)
                b.setSettingsText(null)
                b.setShortcutId(null)
                b.setTimeoutAfter(0)
                b.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL)
                if (!TextUtils.isEmpty("service_channel")) {
                    // From API 26 sound, defaults, lights and vibration are cleared on the
                    // builder, leaving them to the channel settings.
                    b.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null)
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                for (person in persons) {
                    b.addPerson(
                        person.toAndroidPerson()
                    )
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                b.setAllowSystemGeneratedContextualActions(true)
                b.setBubbleMetadata(null)
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                b.setExtras(mExtras)
            }

            // The notification id must be non-zero. A service started with startForegroundService
            // has to call this within a short time limit or the system stops the app.
            startForeground(1, b.build())
        }

        //  start timer
        val state = GetDeviceState()
        // saveOption is read once, so tableCode stays fixed for the life of this service instance.
        val saveOption = AppConfig.saveOption
        state.tableCode = saveOption.tabCode.toString()
        // Sent unchanged with every status request.
        state.request.version = "1.0.000.033"
        // Assigned before the timer starts, so the first tick, which runs with no delay, finds
        // requestData set.
        requestData = state

        timer = Timer()
        // schedule with period 30000 is fixed-delay: the first run is immediate, and each later
        // run starts 30 s after the previous one started, shifted by any delay. The updates run
        // before uploadStatus, so the upload follows this tick's values.
        timer.schedule(object : TimerTask() {
            override fun run() {
                // An uncaught exception in a TimerTask ends the Timer thread and stops all later
                // ticks; this catch keeps the schedule alive after one failed tick.
                try {
                    updateSleepMode(this@MonitoringService)
                    updateWifiState(this@MonitoringService)
                    updateBatteryState(this@MonitoringService)
                    updateAutoSleep(this@MonitoringService)
                    uploadStatus(this@MonitoringService)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, 0, 30000L)
    }

    /**
     * An intent carrying finish=true stops the service. START_STICKY asks the system to recreate
     * it after it is killed, possibly with a null intent, which the safe call handles.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        ConsoleLogHelper.log("Intent ${AppHelper.Utils.logIntentExtras(intent)}")
        if (intent?.getBooleanExtra("finish", false) == true) stopSelf()
        return START_STICKY
    }

    /**
     * Binding is not supported, so null is returned; the super call still lets LifecycleService
     * advance its lifecycle.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return null
    }

    /**
     * Cancelling stops future ticks, but a run already in progress finishes. It happens before
     * super.onDestroy, which moves the lifecycle to destroyed and cancels lifecycleScope.
     */
    override fun onDestroy() {

        try {
            timer.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }
}
