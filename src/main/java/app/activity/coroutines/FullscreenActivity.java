package app.activity.coroutines;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import eventloop.f0_2;
import eventloop.u0_2;
import eventloop.w0_2;
import eventloop.w_2;
import eventloop.y0_2;

import com.dornelix.uptorder.api.usms.model.InsertTraceLog;

import d.s_2;

import kotlin.jvm.internal.Intrinsics;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import app.util.LogHelper;

public class FullscreenActivity extends d.d_2 implements w_2 {
    public u0_2 job;

    public final class CrashHandler implements Thread.UncaughtExceptionHandler {
        public final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        @Override // java.lang.Thread.UncaughtExceptionHandler
        public final void uncaughtException(Thread thread, Throwable th) {
            Intrinsics.f("t", thread);
            Intrinsics.f("e", th);
            th.printStackTrace();
            String str = LogHelper.storageRoot;
            LogHelper.sendLog(FullscreenActivity.this, new InsertTraceLog("1000", "1", "uncaughtException", r4.a_2.x(th)));
            Category logger = Logger.getLogger("Crash");
            Intrinsics.e("getLogger(name)", logger);
            logger.error("============Crash Start============");
            Category logger2 = Logger.getLogger("Crash");
            Intrinsics.e("getLogger(name)", logger2);
            logger2.error(r4.a_2.x(th));
            Category logger3 = Logger.getLogger("Crash");
            Intrinsics.e("getLogger(name)", logger3);
            logger3.error("============Crash End============");
            // Hand the crash on to the handler that was installed before this one.
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(thread, th);
            }
        }
    }

    @Override
    public final n8.f_2 e() {
        g9.c mainDispatcher = f0_2.a;
        y0_2 coroutineDispatcher = f9.i_2.a;
        u0_2 supervisorJob = this.job;
        if (supervisorJob != null) {
            coroutineDispatcher.getClass();
            return n8.f_2.b_2.a_2.c(coroutineDispatcher, supervisorJob);
        }
        Intrinsics.throwUninitializedPropertyAccessException("job");
        throw null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.job = new u0_2(null);
        getWindow().addFlags(128);
        View decorView = getWindow().getDecorView();
        Intrinsics.e("window.decorView", decorView);
        decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    @Override
    public void onDestroy() {
        w0_2 supervisorJob = this.job;
        if (supervisorJob != null) {
            supervisorJob.I(null);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("job");
            throw null;
        }
        super.onDestroy();
    }

    // Back navigation is disabled.
    @Override
    public final void onBackPressed() {
    }

    @Override
    public void onResume() {
        super.onResume();
        applyImmersiveMode();
    }

    // Hides the action bar and the status and navigation bars.
    public final void applyImmersiveMode() {
        if (Build.VERSION.SDK_INT >= 30) {
            d.a_2 supportActionBar = u();
            if (supportActionBar != null) {
                s_2 actionBarImpl = (s_2) supportActionBar;
                if (!actionBarImpl.q) {
                    actionBarImpl.q = true;
                    actionBarImpl.g(false);
                }
            }
            getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                insetsController.setSystemBarsBehavior(2);
                return;
            }
            return;
        }
        d.a_2 supportActionBar2 = u();
        if (supportActionBar2 != null) {
            s_2 actionBarImpl2 = (s_2) supportActionBar2;
            if (!actionBarImpl2.q) {
                actionBarImpl2.q = true;
                actionBarImpl2.g(false);
            }
        }
        getWindow().getDecorView().setSystemUiVisibility(3846);
    }
}
