package com.xl.rent.util;

import java.io.File;

public class FileUtil {

    public static boolean fileExistsAndNotEmpty(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
