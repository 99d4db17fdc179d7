/*
 * Timer task like WifiCheckTask, but it restarts the app once the network is reachable. Each run
 * increments checkCount, waits for a ConnectivityChecker and records the result in the activity's
 * paused field. On success it cancels the timer and restarts through AppHelper. After 30 failed
 * attempts it cancels the timer and posts message 2 to the activity's handler. The counter lives
 * on the activity, so it carries on from any earlier task that used it.
 */
package app.activity.coroutines;

import com.dornelix.uptorder.activity.MainActivity;

import java.text.SimpleDateFormat;
import java.util.TimerTask;

import kotlin.jvm.internal.Intrinsics;

import app.util.AppHelper;
import app.util.ConnectivityChecker;

public final class WifiRetryTask extends TimerTask {
    public static final int DEFAULT_CODE = 0;
    public final MainActivity activity;

    public WifiRetryTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        mainActivity.checkCount++;
        ConnectivityChecker connectivityChecker = new ConnectivityChecker();
        connectivityChecker.start();
        boolean z = false;
        try {
            // Any exception while waiting leaves the result false, and the attempt counts as a
            // failure.
            connectivityChecker.join();
            z = connectivityChecker.connected;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mainActivity.paused = z;
        StringBuilder sb = new StringBuilder("wifiContented = ");
        sb.append(this.activity.paused);
        sb.append(", checkCount = ");
        sb.append(this.activity.checkCount);
        Intrinsics.checkNotNullParameter(sb.toString(), "object");
        // Restart the app once connected.
        MainActivity mainActivity2 = this.activity;
        if (mainActivity2.paused) {
            mainActivity2.timer.cancel();
            SimpleDateFormat dateFormat = AppHelper.dateFormat;
            AppHelper.Utils.restartApp(this.activity);
        }
        // Give up after 30 failed attempts.
        MainActivity mainActivity4 = this.activity;
        // Example: a connection on run 12 restarts the app and then returns here; with failures,
        // runs 1 to 29 return, and run 30 stops the timer and sends 2.
        if (mainActivity4.paused || mainActivity4.checkCount != 30) {
            return;
        }
        mainActivity4.timer.cancel();
        mainActivity4.handler.sendEmptyMessage(2);
    }
}
