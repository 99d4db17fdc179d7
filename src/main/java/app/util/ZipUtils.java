/*
 * Walks the archive entry by entry with ZipInputStream. It creates folders for directory entries
 * and parent folders for file entries, then copies each file's bytes through one 8 KB buffer.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

// Unpacks a downloaded .zip (e.g. a VAN agent) into a folder, so the .apk inside can be installed.
public final class ZipUtils {

    public static void unzip(String zipPath, String targetDir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                // Entry names are resolved relative to targetDir, keeping the archive's own folder
                // layout.
                File file = new File(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                // FileOutputStream truncates an existing file, so a second unzip overwrites
                // earlier output.
                try (OutputStream out = new FileOutputStream(file)) {
                    int read;
                    // read returns only the current entry's bytes and -1 at its end, which ends
                    // this copy loop.
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }
}
