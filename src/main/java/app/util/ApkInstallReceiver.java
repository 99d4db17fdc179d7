/*
 * Reacts to a broadcast by closing the host's progress dialog and installing a downloaded package.
 * When the host's file name ends in zip, onReceive unzips the file at apkPath into the host's
 * directory and installs the extracted <name>.apk; otherwise it installs apkPath itself.
 * installApk opens the system installer with an ACTION_VIEW intent and then unregisters this
 * receiver, so the receiver must have been registered on the context that delivers the broadcast.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;

/*
*	다운로드 완료 이벤트를 받을 BroadcastReceiver, 파일 다운로드가 끝났을 때
*	해당 파일을 설치해주는 기능을 수행
*/
public final class ApkInstallReceiver extends BroadcastReceiver {
    public final String apkPath;

    public final ApkDownloader host;

    /**
     * The apkUri argument is not kept; only the host and the file path are stored.
     */
    public ApkInstallReceiver(ApkDownloader host, String apkPath, Uri apkUri) {
        this.host = host;
        this.apkPath = apkPath;
    }

    public final void installApk(Context context, String apkFilePath) {
        try {
            if (Build.VERSION.SDK_INT >= 24) {

                File file = new File(apkFilePath);
                Uri apkUri = FileProvider.getUriForFile(context, "com.dornelix.uptorder.provider", file);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                intent.setData(apkUri);
                // This branch starts the installer through the host's activity, while the older
                // branch uses the receiving context.
                host.activity.startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }

            // Reached only when startActivity returned normally; if any step above throws, the
            // receiver stays registered.
            context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onReceive(@NonNull Context context, @NonNull Intent intent) {
        if (host.progressDialog.isShowing())
            host.progressDialog.dismiss();

        // Both parts key off the last dot: for "update.zip" name is "update" and extension is
        // "zip". With no dot, name and extension are both the whole file name, since lastIndexOf
        // gives -1 and the substring starts at 0.
        String name = host.fileName.lastIndexOf('.') < 0 ? host.fileName : host.fileName.substring(0, host.fileName.lastIndexOf('.'));
        String extension = host.fileName.substring(host.fileName.lastIndexOf('.') + 1);

        if (extension.equals("zip")) {
            try {

                // The archive must extract to host.directory + name + ".apk"; the directory is
                // joined without a separator, so it has to end with one.
                ZipUtils.unzip(apkPath, host.directory);

                Uri apkUri = Uri.parse("file://" + (host.directory + name + ".apk"));
                installApk(context, (host.directory + name + ".apk"));
            } catch (Exception e) {
                e.printStackTrace();
                // Unregisters here because installApk, which would otherwise do it, is not reached
                // on this path.
                context.unregisterReceiver(this);
            }
        } else {
            installApk(context, apkPath);
        }
    }
}
