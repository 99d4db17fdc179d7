/*
 * Writes one coded request entry and one plain entry through JTNetLog's static textLog calls, then
 * reads back that day's file under LOG_STORAGE_PATH, named DL plus the yyyyMMdd date and .txt, and
 * looks for both lines.
 */
package net.jt.pos.sdk;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The JTNet SDK's daily log file, with card data masked in requests to the daemon. */
@RunWith(RobolectricTestRunner.class)
public class JTNetLogTest {
    @Test
    public void writesDailyLogAndMasksRequests() throws Exception {
        // A 150-character request: the expected line keeps characters 0 to 40 and 140 to 149, with
        // the 99 characters between replaced by asterisks.
        String request = "1234567890".repeat(15);
        JTNetLog.textLog(JTNetRequestCode.신용승인요청, "POS_DAEMON", request);
        JTNetLog.textLog("ServiceConnection", "onServiceConnected");
        File file = new File(JTNetLog.LOG_STORAGE_PATH + "DL" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
        String log = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertTrue(log.contains("[JTNET_Library][POS_DAEMON] : " + request.substring(0, 41) + "*".repeat(99) + request.substring(140)));
        assertTrue(log.contains("[JTNET_Library][ServiceConnection] : onServiceConnected"));
    }
}
