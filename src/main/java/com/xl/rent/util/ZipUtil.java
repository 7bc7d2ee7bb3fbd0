/*
 * Writes every given file into a new zip archive at zipFilePath, one entry per file, named by the
 * file's own name with no folder part. The files go in the collection's iteration order, and a
 * file that already exists at zipFilePath is overwritten.
 */
package com.xl.rent.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs files into one zip archive, each entry named by its file name.
 */
public class ZipUtil {

    /**
     * Two files with the same name make putNextEntry throw ZipException, and an unreadable file
     * throws from FileInputStream. Either way the archive is closed holding only the entries
     * written before the failure.
     */
    public static void zipFiles(Collection<File> files, String zipFilePath) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFilePath));
        try {
            byte[] buf = new byte[8192];
            for (File file : files) {
                zos.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int n;
                    // Copies the file in 8 KB chunks, reusing one buffer for all files.
                    while ((n = in.read(buf)) > 0) {
                        zos.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                zos.closeEntry();
            }
        } finally {
            // Closing also writes the archive's central directory, so the zip is complete only
            // after this line.
            zos.close();
        }
    }
}
