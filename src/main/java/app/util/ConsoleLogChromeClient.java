/*
 * Records the JavaScript console output of a WebView. Each message is written with its source and
 * line to the log4j logger "console" at debug level, and messages at ERROR level are also sent as
 * trace logs through LogHelper. Whatever is logged, the return value comes from the parent client.
 */
package app.util;

import android.webkit.ConsoleMessage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.activity.coroutines.FullscreenActivity;
import com.dornelix.uptorder.api.usms.model.InsertTraceLog;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

// Extends the pop-up client: MainActivity sets this client after PopupWebChromeClient, which it replaces.
public final class ConsoleLogChromeClient extends PopupWebChromeClient {
    public final FullscreenActivity activity;

    public ConsoleLogChromeClient(@NonNull FullscreenActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final boolean onConsoleMessage(@Nullable ConsoleMessage consoleMessage) {
        try {
            // A null message is handed straight to the parent without logging.
            if (consoleMessage == null)
                return super.onConsoleMessage(consoleMessage);

            // The level is reduced to "1" for ERROR and "0" otherwise; the same string is the
            // trace-log value and the condition below.
            String log = consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR ? "1" : "0";
            String logMessage = "lineNumber = " + consoleMessage.lineNumber() + " / sourceId = " + consoleMessage.sourceId() + System.lineSeparator() + "message = " + consoleMessage.message();
            Category logger = Logger.getLogger("console");
            logger.debug(logMessage);

            // errors are also sent as trace logs
            if (log.equals("1")) {
                LogHelper.sendLog(activity, new InsertTraceLog("1000", log, "console", logMessage));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return super.onConsoleMessage(consoleMessage);
    }
}
