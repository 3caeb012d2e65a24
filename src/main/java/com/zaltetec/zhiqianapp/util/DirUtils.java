/*
 * Builds per-app directory paths, preferring app-specific external storage when it is mounted and
 * falling back to the internal cache directory, creating each directory on demand. It also checks
 * storage state and deletes files or folders by running a shell rm command.
 */
package com.zaltetec.zhiqianapp.util;

import android.os.Environment;

import com.zaltetec.zhiqianapp.app.App;
import com.zaltetec.zhiqianapp.app.Constants;

import java.io.File;
import java.io.IOException;

public class DirUtils {
    /**
     * ROOT_DIR is a compile-time constant, so this forward reference already sees its value rather
     * than null.
     */
    private static String APP_DIR = DirUtils.ROOT_DIR;//根目录
    public static final String CACHE_DIR = "cache";
    public static final String ROOT_DIR = "JRYG";

    /**
     * 缓存目录
     * @return
     */
    public static String getCacheDir() {
        return getDir(CACHE_DIR);
    }
    /**
     * 获取文件目录
     * @param dir 文件目录名称
     * @return
     */
    public static String getDir(String dir) {
        StringBuilder sb = new StringBuilder();
        // Only the base changes with storage state; the subdirectory name and trailing separator
        // are appended the same way in both cases.
        if(isSdcardAvailable()) {
            sb.append(getExternalStoragePath());
        } else {
            sb.append(getCachePath());
        }
        sb.append(dir);
        sb.append(File.separator);
        String path = sb.toString();
        // A null return signals that the directory neither existed nor could be created, so
        // callers must check for null before using the path.
        if(!createDirs(path)) {
            path = null;
        }
        return path;
    }

    /**
     * 创建目录
     * @param dirPath
     * @return
     */
    public static boolean createDirs(String dirPath) {
        File dir = new File(dirPath);
        // An existing directory counts as success; mkdirs alone would report false for it.
        if(dir.exists() && dir.isDirectory()) {
            return true;
        }
        return dir.mkdirs();
    }
    /**
     * 获取外部存储目录
     * @return
     */
    public static String getExternalStoragePath() {
        return App.getInstance().getExternalFilesDir("")
                + File.separator;
    }
    /**
     * 获取app cache目录
     * @return
     */
    public static String getCachePath() {
        File f = App.getInstance().getCacheDir();
        // A trailing slash is added so getDir can append a directory name straight after it.
        return f == null ? null : f.getAbsolutePath() + "/";
    }
    /**
     * 清除所有缓存文件
     */
    public static void clearCache(){
        // Deletion runs only while external storage is mounted; otherwise the call does nothing.
        if(isSdcardAvailable()) {
            File dir = new File(Constants.CACHE_DIR);
            if (dir.exists()){
                removeFile(dir.getPath());
            }
        }
    }
    /**
     * 获取SD卡目录
     * @return
     */
    public static File getSdcardDir() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * SD卡是否可用
     * @return
     */
    public static boolean isSdcardAvailable() {
        //MEDIA_MOUNTED 表示sd卡插入中，并且具有读写权限。
        return Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 删除文件或目录
     */
    public static void removeFile(String path) {
        File dele = new File(path);
        if (dele.exists()) {
            String[] cmd = {"rm", "-r", path};
            Runtime runtime = Runtime.getRuntime();

            try {
                // exec starts the rm process and returns at once without waiting for it, and an
                // IOException is dropped, so the caller learns neither completion nor failure.
                runtime.exec(cmd);
            } catch (IOException ea) {
            }
        }
    }
}
