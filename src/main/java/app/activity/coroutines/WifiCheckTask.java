/*
 * Timer task that polls network connectivity for MainActivity. Each run increments the activity's
 * checkCount, runs a ConnectivityChecker thread to the end and stores its result in the activity's
 * paused field. Once connected, or on the 30th attempt, it cancels the activity's timer. It then
 * posts message 1 to the activity's handler when connected, or 2 when not.
 */
package app.activity.coroutines;

import com.dornelix.uptorder.activity.MainActivity;

import java.util.TimerTask;

import kotlin.jvm.internal.Intrinsics;

import app.util.ConnectivityChecker;

public final class WifiCheckTask extends TimerTask {
    public final MainActivity activity;

    public WifiCheckTask(MainActivity mainActivity) {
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
            // join blocks this timer thread until the check ends; if waiting throws, the result
            // stays false and the attempt counts as not connected.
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
        // Stop once connected or after 30 attempts, then report the result.
        MainActivity mainActivity2 = this.activity;
        // Example: with no connection, runs 1 to 29 return here; run 30 stops the timer and sends
        // 2.
        if (!mainActivity2.paused && mainActivity2.checkCount != 30) {
            return;
        }
        mainActivity2.timer.cancel();
        if (mainActivity2.paused) {
            mainActivity2.handler.sendEmptyMessage(1);
        } else {
            mainActivity2.handler.sendEmptyMessage(2);
        }
    }
}
