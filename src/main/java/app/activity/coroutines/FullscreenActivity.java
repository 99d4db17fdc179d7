/*
 * Base activity for full-screen screens that also serves as a coroutine scope. onCreate creates a
 * supervisor job, adds a window flag and installs a listener that hides the system bars again when
 * they reappear. It also replaces the process-wide uncaught exception handler with one that
 * reports and logs a crash before passing it on. getCoroutineContext pairs the main dispatcher
 * with that job, so launched coroutines run on the main thread and are cancelled together in
 * onDestroy.
 */
package app.activity.coroutines;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.ExceptionsKt;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import java.util.concurrent.CancellationException;

import com.dornelix.uptorder.api.usms.model.InsertTraceLog;

import kotlin.jvm.internal.Intrinsics;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import app.util.LogHelper;

public class FullscreenActivity extends AppCompatActivity implements CoroutineScope {
    /**
     * Parent of every coroutine started through this scope. As a supervisor job, one child failing
     * does not cancel its siblings. It is set in onCreate, so reading it earlier throws.
     */
    public CompletableJob job;

    /**
     * Because it is an inner class, each handler holds its activity, which is used as the context
     * for sending the log.
     */
    public final class CrashHandler implements Thread.UncaughtExceptionHandler {
        // An earlier activity's handler is skipped, so the handlers do not chain and keep no old activity.
        public final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler
                ? ((CrashHandler) Thread.getDefaultUncaughtExceptionHandler()).defaultHandler : Thread.getDefaultUncaughtExceptionHandler();

        @Override // java.lang.Thread.UncaughtExceptionHandler
        public final void uncaughtException(Thread thread, Throwable th) {
            Intrinsics.checkNotNullParameter(thread, "t");
            Intrinsics.checkNotNullParameter(th, "e");
            // The crash is printed, sent as a trace log and written to the "Crash" log4j logger
            // before it is handed on, because the earlier handler may stop the process.
            th.printStackTrace();
            String str = LogHelper.storageRoot;
            // The full stack trace is sent as text, together with fixed code values and the label
            // uncaughtException.
            LogHelper.sendLog(FullscreenActivity.this, new InsertTraceLog("1000", "1", "uncaughtException", ExceptionsKt.stackTraceToString(th)));
            Category logger = Logger.getLogger("Crash");
            Intrinsics.checkNotNullExpressionValue(logger, "getLogger(name)");
            logger.error("============Crash Start============");
            Category logger2 = Logger.getLogger("Crash");
            Intrinsics.checkNotNullExpressionValue(logger2, "getLogger(name)");
            logger2.error(ExceptionsKt.stackTraceToString(th));
            Category logger3 = Logger.getLogger("Crash");
            Intrinsics.checkNotNullExpressionValue(logger3, "getLogger(name)");
            logger3.error("============Crash End============");
            // Hand the crash on to the handler that was installed before the first of these.
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(thread, th);
            }
        }
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        MainCoroutineDispatcher coroutineDispatcher = Dispatchers.getMain();
        CompletableJob supervisorJob = this.job;
        if (supervisorJob != null) {
            return coroutineDispatcher.plus(supervisorJob);
        }
        // If this is called before onCreate has set the job, the context cannot be built and an
        // exception naming job is thrown.
        Intrinsics.throwUninitializedPropertyAccessException("job");
        throw null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The job is created right after super.onCreate, so subclass code that runs after that
        // point can already launch coroutines.
        this.job = SupervisorKt.SupervisorJob(null);
        getWindow().addFlags(128);
        View decorView = getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
        decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
        // Each creation of such an activity installs a new handler, and the one installed last is
        // the one that runs.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    @Override
    public void onDestroy() {
        CompletableJob supervisorJob = this.job;
        if (supervisorJob != null) {
            // Cancelling the job cancels every child coroutine, so none outlive the activity; null
            // means no specific cause is given.
            supervisorJob.cancel((CancellationException) null);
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
        // The system bars may have come back while the activity was away, so they are hidden again
        // on every resume.
        applyImmersiveMode();
    }

    // Hides the action bar and the status and navigation bars.
    public final void applyImmersiveMode() {
        // API 30 and above use WindowInsetsController; older versions fall back to system UI
        // visibility flags on the decor view.
        if (Build.VERSION.SDK_INT >= 30) {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.hide();
            }
            // Content is laid out behind the system bars, so hiding the bars frees that space.
            getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                // Sets how the hidden bars respond to user swipes.
                insetsController.setSystemBarsBehavior(2);
                return;
            }
            return;
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.hide();
        }
        // Older versions get the same effect from one combined visibility flag value.
        getWindow().getDecorView().setSystemUiVisibility(3846);
    }
}
