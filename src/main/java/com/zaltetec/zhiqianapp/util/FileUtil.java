package com.zaltetec.zhiqianapp.util;

/**
 * Folder creation; both methods make every missing folder of the path.
 */
public class FileUtil {

    public static boolean createFolder(String path) {
        return DirUtils.createDirs(path);
    }

    public static boolean mkdirs(String path) {
        return DirUtils.createDirs(path);
    }
}
