package com.zaltetec.zhiqianapp.cache;

import android.content.Context;

import com.zaltetec.zhiqianapp.util.FileUtils;
import com.zaltetec.zhiqianapp.util.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Disk key/value store: one file per key (named by the key's MD5) in the "Cache" folder of the
 * app's cache dir. The system may clear it at any time.
 */
public class Cache {

    private final File dir;

    private Cache(File dir) {
        this.dir = dir;
    }

    public static Cache get(Context context) {
        File dir = new File(context.getCacheDir(), "Cache");
        dir.mkdirs();
        return new Cache(dir);
    }

    public void put(String key, String value) {
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored under key.
     */
    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return FileUtils.readString(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private File file(String key) {
        return new File(dir, MD5.MD5(key));
    }
}
