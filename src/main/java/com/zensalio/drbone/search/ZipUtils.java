/*
 * Extracts a zip stream into a target folder one entry at a time. Backslashes in entry names
 * become the platform separator, and each name is split into a folder part and a file part. Every
 * path goes through resolveInTarget, which canonicalizes it and throws IOException if it lands
 * outside the target. Folder entries only create folders, while file entries stream their bytes
 * into a new file.
 */
package com.zensalio.drbone.search;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /* Unzips the given stream into the target folder. */
    public static void unzip(InputStream inputStream, String targetLocation)
            throws java.io.IOException {

        Log.v("XZip", "UnZipFolder(String, String)");

        ZipInputStream zipInputStream = new ZipInputStream(inputStream);

        ZipEntry ze = null;
        while ((ze = zipInputStream.getNextEntry()) != null) {
            String filename = ze.getName();
            // An entry named a\b.txt becomes a/b.txt where the separator is a slash.
            filename = filename.replace("\\", File.separator);
            if (filename.contains(File.separator)) {

                int index = filename.lastIndexOf(File.separator);
                String folder = filename.substring(0, index);
                File unzipFile = resolveInTarget(targetLocation, folder);
                unzipFile.mkdirs();

                // The file part keeps its leading separator: img/logo.png gives folder img and
                // /logo.png, while a folder entry such as img/ leaves only the separator, which
                // the next check skips.
                filename = filename.substring(index, filename.length());
                if (!File.separator.equalsIgnoreCase(filename)) {
                    File file = resolveInTarget(targetLocation,
                            folder + File.separator + filename);

                    file.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int bufferSize;
                    try {
                        // read returns -1 at the end of the current entry rather than the archive,
                        // so each loop copies exactly one entry.
                        while ((bufferSize = zipInputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, bufferSize);
                            fileOutputStream.flush();
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                }
            } else {

                File file = resolveInTarget(targetLocation, filename);

                file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int bufferSize;
                try {
                    while ((bufferSize = zipInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, bufferSize);
                        fileOutputStream.flush();
                    }
                } finally {
                    fileOutputStream.close();
                }
            }
        }

        // Closing the zip stream also closes the stream passed in.
        zipInputStream.close();
    }

    /* Builds the path of an entry below the target folder and rejects paths that leave it. */
    private static File resolveInTarget(String targetLocation, String relativePath)
            throws java.io.IOException {
        String basePath = new File(targetLocation + File.separator).getCanonicalPath();
        File file = new File(targetLocation + File.separator + relativePath);
        String filePath = file.getCanonicalPath();
        // Comparing against the base plus a separator stops a sibling such as /t2 from passing for
        // target /t. An entry like ../x that resolves to /x is rejected, and a path equal to the
        // target itself is allowed.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target folder: " + relativePath);
        }
        return file;
    }

    public void finalize() {

    }
}
