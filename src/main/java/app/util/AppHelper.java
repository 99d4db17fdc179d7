/*
 * Static helpers gathered in Utils: package queries and launching, whole-file reading, a dated
 * text log with daily pruning, cache clearing, a fixed version comparison, and exiting or
 * restarting the app. The date formats and lastLogDay are static fields shared by every caller.
 * appendLog uses lastLogDay so that pruning of old log files runs only on its first call each
 * calendar day in the process. Failures are mostly caught and printed rather than passed on,
 * except in readFile, which rethrows.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dornelix.uptorder.MyApplication;
import com.dornelix.uptorder.activity.MainActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import kotlin.text.StringsKt;

public final class AppHelper {
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    public static final SimpleDateFormat fileStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    public static final SimpleDateFormat
            shortStampFormat = new SimpleDateFormat("yyMMddHHmmss"),
            timeFormat = new SimpleDateFormat("HHmm");

    /**
     * Starts empty so the first appendLog of each process sees a new day and prunes.
     */
    public static String lastLogDay = "";

    @SuppressLint("StableSdkVersion")
    public static final class Utils {

        @SuppressLint("QueryPermissionsNeeded")
        public static boolean isPackageInstalled(@NonNull MainActivity activity, @NonNull String packageName) {
            boolean isInstalled = false;
            try {
                activity.getPackageManager().getPackageInfo(packageName, 0);
                isInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
            return isInstalled;
        }

        public static void logIntentExtras(Intent intent) {
            try {
                // Reads each extra; no output is written.
                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        for (String key : extras.keySet()) {
                            extras.get(key);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * Reads every line and then concatenates them without separators, so "a\nb" yields "ab".
         * An IOException, including FileNotFoundException for a missing file, leaves through
         * rethrow unchecked, although the method declares none.
         */
        public static String readFile(String path) {
            try {
                File file = new File(path);
                BufferedReader reader = new BufferedReader(new FileReader(file));
                StringBuffer buffer = new StringBuffer();
                List<String> lines = new ArrayList<>();
                // All lines are collected first, then joined without separators
                try (BufferedReader in = reader) {
                    String line;
                    while ((line = in.readLine()) != null) {
                        lines.add(line);
                    }
                }
                for (String line : lines) {
                    buffer.append(line);
                }
                return buffer.toString();
            } catch (IOException e) {
                throw rethrow(e);
            }
        }

        /**
         * Appends one line "yyyy-MM-dd HH:mm:ss text" to van_log_<yyyyMMdd>.txt in the app's
         * external files directory, so each day gets its own file; the writer is opened in append
         * mode and closed after each line.
         */
        public static void appendLog(String text) {

            String nowTime = dateTimeFormat.format(System.currentTimeMillis());

            File externalFilesDir = MyApplication.instance.getExternalFilesDir(null);
            String fileName = (externalFilesDir != null ? externalFilesDir.getPath() : null)
                    + "/van_log_" + dateFormat.format(System.currentTimeMillis())
                    + ".txt";
            String fileFieldText = nowTime + " " + text;
            try {
                File logFile = new File(fileName);
                FileWriter fileWriter = new FileWriter(logFile, true);
                BufferedWriter buf = new BufferedWriter(fileWriter);
                buf.append(fileFieldText);
                buf.newLine();
                buf.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The second pass does not depend on the write: it runs even when the append failed,
            // and its own errors are only printed.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                long today = System.currentTimeMillis();

                //디렉토리 가져오기
                File filesDir = MyApplication.instance.getExternalFilesDir(null);
                File logDir = new File(String.valueOf(filesDir != null ? filesDir.getAbsolutePath() : null));

                // Compares by day string, so this block runs once per calendar day per process,
                // not on every call.
                if (!lastLogDay.equals(sdf.format(today))) {
                    lastLogDay = sdf.format(today);

                    //파일이 있을경우 처리
                    if (logDir.exists() && logDir.listFiles() != null && logDir.listFiles().length != 0) {
                        //파일 정리
                        for (File file : Objects.requireNonNull(logDir.listFiles())) {
                            try {
                                // Expects names of the form van_log_<yyyyMMdd>.txt: splitting on
                                // "_" gives three parts, and the third, minus .txt, is parsed as
                                // the date. A file whose name lacks a third part or a parsable
                                // date throws here and is skipped by the inner catch, so one odd
                                // name does not stop the loop.
                                String fileDate = StringsKt.split(file.getName(), new String[]{"_"}, false, 0).get(2);
                                fileDate = StringsKt.replace(fileDate, ".txt", "", false);
                                Date fileDateAsDate = sdf.parse(fileDate);
                                long fileDate2 = fileDateAsDate.getTime();
                                // Whole days since local midnight of the file's date, truncated. A
                                // file dated 7 days back, checked at 15:00, gives 7.6 days,
                                // truncated to 7, so it is deleted; one dated 6 days back gives 6
                                // and is kept.
                                long dateDiff = (today - fileDate2) / (1000 * 60 * 60 * 24);
                                if (dateDiff >= 7) {
                                    file.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Gives 14 digits, from year down to second, using the shared fileStampFormat.
         */
        public static @NonNull String currentTimestamp() {
            return fileStampFormat.format(System.currentTimeMillis());
        }

        /**
         * A null dir means the context's cache directory. Files are deleted recursively, but the
         * subdirectories themselves are left in place, emptied. If listFiles returns null, for a
         * missing path or one that is not a directory, the resulting exception is caught silently.
         */
        public static void clearDirectory(@NonNull Context context, @Nullable File dir) {
            if (dir == null)
                dir = context.getCacheDir();
            if (dir == null)
                return;
            File[] files = dir.listFiles();

            try {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        clearDirectory(context, files[i]);
                    } else {
                        files[i].delete();
                    }
                }
            } catch (Exception e) {

            }
        }

        // 1 if arg1 is newer than 1.3.015.000, -1 if older, 0 if equal
        public static int compareVersion(@NonNull String arg1) {
            // Compares the dot-separated parts of arg1 numerically against the fixed version,
            // stopping at the first difference and walking only as many parts as arg1 has.
            // "1.3.16" gives 1 at the third part because 16 > 15. "1.3.015" gives 0, since the
            // fourth part is never reached. parseInt reads "015" as 15, so leading zeros do not
            // matter. A non-numeric part throws NumberFormatException, and an arg1 with more than
            // four parts whose first four match throws IndexOutOfBoundsException.
            int result = 0;
            List<String> verList = StringsKt.split(arg1, new String[]{"."}, false, 0);
            String currentVersion = "1.3.015.000";
            List<String> currentList = StringsKt.split(currentVersion, new String[]{"."}, false, 0);
            // Index of arg1's last part; the loop ends once i reaches it with all parts equal so
            // far.
            int length = verList.size() - 1;
            if (length >= 0) {
                int i = 0;
                while (true) {
                    if (Integer.parseInt(verList.get(i)) > Integer.parseInt(currentList.get(i))) {
                        result = 1;
                        break;
                    }

                    if (Integer.parseInt(verList.get(i)) < Integer.parseInt(currentList.get(i))) {
                        result = -1;
                        break;
                    }
                    if (i != length) {
                        ++i;
                        continue;
                    }
                    break;
                }
            }
            return result;
        }

        public static void launchApp(@NonNull MainActivity activity, @NonNull String packageName) {
            try {
                // Returns null when the package has no launcher entry; startActivity(null) then
                // throws, and the catch below only prints it.
                final Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Closes every screen of the app and ends its process
        public static void exitApp(@NonNull MainActivity activity) {
            activity.finishAffinity();
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        public static void restartApp(@NonNull Context context) {
            // makeRestartActivityTask starts the launcher activity as the root of a new, cleared
            // task. It has to be issued before exit(0) ends the process, so the app comes back up
            // in a new process.
            final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            final ComponentName componentName = intent != null ? intent.getComponent() : null;
            context.startActivity(Intent.makeRestartActivityTask(componentName));
            Runtime.getRuntime().exit(0);
        }

        // Rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // T is inferred as RuntimeException at the call site, so the compiler accepts throwing
            // any Throwable, and the cast is erased at runtime. The declared return type lets
            // callers write throw rethrow(e), so the compiler sees that path end.
            throw (T) thrown;
        }
    }
}
