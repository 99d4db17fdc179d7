/*
 * Sets up log4j file logging the first time the object is used, and sends trace logs to the
 * server. The init block uses storageRoot/UPORDER_LOG as the log folder, falls back to storageRoot
 * itself if that folder cannot be created, prunes old dated logs only when the folder is usable,
 * then attaches a daily rolling appender to the root logger at DEBUG. sendLog is separate and
 * posts a trace on the IO dispatcher.
 */
package app.util

import android.os.Environment
import androidx.lifecycle.lifecycleScope
import app.activity.coroutines.FullscreenActivity
import com.dornelix.uptorder.api.ApiFactory
import com.dornelix.uptorder.api.usms.model.InsertTraceLog
import config.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.dornelix.uptorder.api.usms.UsmsApi
import org.apache.log4j.DailyRollingFileAppender
import org.apache.log4j.Level
import org.apache.log4j.Logger
import org.apache.log4j.PatternLayout
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat

object LogHelper {

    /**
     * 외부 저장소 경로입니다.
     */
    @JvmField
    var storageRoot = Environment.getExternalStorageDirectory().absolutePath

    /**
     * Runs after storageRoot is assigned because it is declared above; changing storageRoot later
     * does not move the log file.
     */
    init {
        // log4j 로깅을 활성화 합니다.
        val layout = PatternLayout().apply { conversionPattern = "[%d] %c %M - [%p] %m%n" }
        val appender = DailyRollingFileAppender().apply {
            var storageFullPath = buildString {
                append(storageRoot)
                append("/UPORDER_LOG")
            }
            val file = File(storageFullPath)
            var cleanup = false
            if (!file.exists()) {
                try {
                    if (!file.mkdir()) throw IOException("cannot create $storageFullPath")
                    cleanup = true
                } catch (ex: IOException) {
                    ex.printStackTrace()
                    cleanup = false
                    storageFullPath = storageRoot
                }
            } else {
                cleanup = true
            }

            if (cleanup) {
                try {
                    deleteOldLogs()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            this.file = "$storageFullPath/LogFile.log"
            // Each rolled file is renamed LogFile.log.yyyy-MM-dd, the form deleteOldLogs parses.
            datePattern = "'.'yyyy-MM-dd"
            setLayout(layout)
            activateOptions()
        }
        val rootLogger = Logger.getRootLogger()
        rootLogger.level = Level.DEBUG
        rootLogger.addAppender(appender)
    }

    /**
     * 7일 이전에 남겨진 로그 파일을 삭제합니다.
     */
    private fun deleteOldLogs() {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val now = System.currentTimeMillis()
        val storage = buildString {
            append(storageRoot)
            append("/UPORDER_LOG")
        }
        val file = File(storage)
        if (!file.exists()) {
            return
        }

        if (file.listFiles() != null && file.listFiles().isNotEmpty()) {
            for (logFile in file.listFiles()) {
                try {
                    // A rolled name reduces to its 10-character date; the live LogFile.log keeps
                    // its name, its first 10 characters LogFile.lo contain LogFile and it is
                    // skipped, and names under 10 characters throw and are caught.
                    val tempDate = logFile.name.replace("LogFile.log.", "").substring(0, 10)
                    if (tempDate.contains("LogFile")) {
                        continue
                    }
                    val diff = now - simpleDateFormat.parse(tempDate).time
                    // Integer division rounds down, so a file 6 days 23 hours old gives 6 and is
                    // kept.
                    val days = diff / (24 * 60 * 60 * 1000)
                    if (days >= 7) {
                        // 7일 이전의 파일 삭제
                        logFile.delete()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 기기의 로그를 서버로 전송합니다.
     */
    @JvmStatic
    fun sendLog(activity: FullscreenActivity, traceLog: InsertTraceLog) {
        // Returns at once; the job is cancelled with the activity's lifecycle, and failures are
        // only printed.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val usmsApi = ApiFactory.retrofit(AppConfig.usmsApiURL).create(UsmsApi::class.java)
                val option = AppConfig.saveOption
                val response = usmsApi.insertTraceLog(option.companyID.toString(), option.storeCode.toString(), traceLog)
                "body = ${response.body()}"
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
