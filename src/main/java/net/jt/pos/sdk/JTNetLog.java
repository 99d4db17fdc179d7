/*
 * Appends timestamped lines to a text file per day under JTNet/Log/ on external storage. Both
 * textLog overloads add the fixed library tag "JTNET_Library" and pass the message to a WriteLog
 * variant. The variant that takes a code first uses the tag and the code to decide whether the
 * message goes through setMasking. Each write opens the day's file in append mode and closes it
 * again, so no handle is held between calls.
 */
package net.jt.pos.sdk;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class JTNetLog {
    public static final String LOG_STORAGE_PATH = Environment.getExternalStorageDirectory().getPath() + "/JTNet/Log/";

    public static void e(String LOG_TAG, String logMessage) {
    }

    public static void v(String LOG_TAG, String logMessage) {
    }

    public static void i(String LOG_TAG, String logMessage) {
    }

    public static void d(String LOG_TAG, String logMessage) {
    }

    public static void w(String LOG_TAG, String logMessage) {
    }

    public static void printStackTrace(Exception exception){
    }

    public static void textLog(String LOG_TAG, String logMessage) {
        WriteLog("JTNET_Library", LOG_TAG, logMessage);
    }

    public static void textLog(int logCode, String LOG_TAG, String logMessage) {
        WriteLog("JTNET_Library", logCode, LOG_TAG, logMessage);
    }


    /**
     * The file name is LOG_STORAGE_PATH + "DL" + the yyyyMMdd stamp + ".txt", so one file collects
     * a whole day and a new file starts when the date changes.
     */
    private static void WriteLog(String lIB_TAG, String lOG_TAG, String logMessage) {

        String DailyLogPath = LOG_STORAGE_PATH + "DL";

        //갱신현재시간
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        SimpleDateFormat dateFormatter;

        //데일리로그 파일 이름 설정
        dateFormatter = new SimpleDateFormat("yyyyMMdd");
        DailyLogPath = DailyLogPath + dateFormatter.format(cal.getTime());
        DailyLogPath = DailyLogPath + ".txt";

        //로그 디렉토리 생성
        File mFilePath = new File(LOG_STORAGE_PATH);
        // The directory has to exist before the stream opens; otherwise FileOutputStream throws,
        // the catch below logs it, and the line is lost.
        if (!mFilePath.exists()) {
            boolean result = mFilePath.mkdirs();
            Log.e(lIB_TAG, "[" + result + "] File Path : " + mFilePath);
        }

        try {
            // true selects append mode, which keeps the day's earlier lines.
            FileOutputStream fOS = new FileOutputStream(DailyLogPath, true);
            BufferedWriter mBufferredWriter = new BufferedWriter(new OutputStreamWriter(fOS));
            Log.e(lIB_TAG, "File Write");
            dateFormatter = new SimpleDateFormat("HH:mm:ss");
            // cal is read once, so the date in the file name and the HH:mm:ss stamp come from the
            // same instant.
            mBufferredWriter.write("[" + dateFormatter.format(cal.getTime()) + "][" + lIB_TAG +"][" + lOG_TAG + "] : " + logMessage + "\n");
            mBufferredWriter.flush();
            mBufferredWriter.close();
            fOS.close();
        } catch (IOException e) {
            Log.e(lIB_TAG,"File Write Fail : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Uses the same file and line format as the three-argument WriteLog and differs only in the
     * choice of masking.
     */
    private static void WriteLog(String lIB_TAG, int LOG_CODE, String LOG_TAG, String logMessage) {

        String DailyLogPath = LOG_STORAGE_PATH + "DL";
        String logLine = "";
        //갱신현재시간
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        SimpleDateFormat dateFormatter;

        //데일리로그 파일 이름 설정
        dateFormatter = new SimpleDateFormat("yyyyMMdd");
        DailyLogPath = DailyLogPath + dateFormatter.format(cal.getTime());
        DailyLogPath = DailyLogPath + ".txt";

        //로그 디렉토리 생성
        File mFilePath = new File(LOG_STORAGE_PATH);
        if (!mFilePath.exists()) {
            boolean result = mFilePath.mkdirs();
            Log.e(lIB_TAG, "[" + result + "] File Path : " + mFilePath);
        }

        try {
            FileOutputStream fOS = new FileOutputStream(DailyLogPath, true);
            BufferedWriter mBufferredWriter = new BufferedWriter(new OutputStreamWriter(fOS));
            Log.e(lIB_TAG, "File Write");
            dateFormatter = new SimpleDateFormat("HH:mm:ss");

            // JTNetPosManager logs outgoing requests under "POS_DAEMON", and those are masked
            // unless the code is 2, 5 or 18. Any other tag, such as "DAEMON_POS" for responses, is
            // masked only when the code is 18.
            if(LOG_TAG.equals("POS_DAEMON")) {
                if(LOG_CODE == 2 || LOG_CODE == 5 || LOG_CODE == 18) {
                    logLine = "[" + dateFormatter.format(cal.getTime()) + "][" + lIB_TAG +"][" + LOG_TAG + "] : " + logMessage +  "\n";
                } else {
                    logLine = "[" + dateFormatter.format(cal.getTime()) + "][" + lIB_TAG +"][" + LOG_TAG + "] : " + setMasking(logMessage) +  "\n";
                }
            } else {
                if(LOG_CODE == 18) {
                    logLine = "[" + dateFormatter.format(cal.getTime()) + "][" + lIB_TAG +"][" + LOG_TAG + "] : " + setMasking(logMessage) +  "\n";
                } else {
                    logLine = "[" + dateFormatter.format(cal.getTime()) + "][" + lIB_TAG +"][" + LOG_TAG + "] : " + logMessage +  "\n";
                }
            }
            mBufferredWriter.write(logLine);
            mBufferredWriter.flush();
            mBufferredWriter.close();
            fOS.close();
        } catch (IOException e) {
            Log.e(lIB_TAG,"File Write Fail : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * A message whose first character is 'E' comes back unchanged. Otherwise characters are
     * overwritten with '*' in place, so the length stays the same. With more than 140 characters,
     * positions 41 to 139 are masked: a 150-character message keeps its first 41 and last 10
     * characters. With 41 to 140 characters, everything from position 7 on is masked, so a
     * 100-character message keeps only its first 7.
     */
    public static String setMasking(String message) {
        StringBuilder strBuilder = new StringBuilder(message);
        // An empty message makes charAt(0) throw StringIndexOutOfBoundsException.
        if(strBuilder.charAt(0) == 'E') {
            return strBuilder.toString();
        } else {
            if(message.length() > 140) {
                for (int i = 41; i < 140; i++) {
                    strBuilder.setCharAt(i, '*');
                }
            } else {

                if(message.length() <= 40) {
                    for (int i = 40; i < message.length(); i++) {
                        strBuilder.setCharAt(i, '*');
                    }
                } else {
                    if(message.length() < 7) {
                        return strBuilder.toString();
                    } else {
                        for (int i = 7; i < message.length(); i++) {
                            strBuilder.setCharAt(i, '*');
                        }
                    }
                }
            }
        }
        return  strBuilder.toString();
    }
}
