/*
 * Helpers for storage paths. createFileDir builds a nested directory chain one level at a time,
 * and getSdCard returns the external storage root only when it is mounted.
 */
package com.miletra.citybaobase.base.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

/**
 * Describe:关于文件获取的工具类
 */
public class FileUtil {

    private static FileUtil mInstance;

    public FileUtil() {
    }

    /**
     * Lazily creates one shared instance, but the public constructor still allows others to be
     * made.
     */
    public static FileUtil getInstacne() {
        if (mInstance == null) {
            mInstance = new FileUtil();
        }
        return mInstance;
    }

    /**
     * 创建文件下的子目录
     */
    public static boolean createFileDir(String... files) {
        // files[0] is the base and is never created; each later name is appended and made if
        // absent. For ("/a", "b", "c") it checks or creates /a/b, then /a/b/c, stopping and
        // returning false at the first failure. With only the base it returns true without
        // touching disk, and with no arguments files[0] throws.
        boolean isSucess = true;
        StringBuilder builder = new StringBuilder(files[0]);
        for (int i = 1; i < files.length; i++) {
            builder.append(File.separator + files[i]);
            File file = new File(builder.toString());
            if (file.exists() || file.mkdir()) {
                isSucess = true;
            } else {
                isSucess = false;
                break;
            }
        }
        return isSucess;
    }

    /**
     * 获取SdCard的目录
     */
    public File getSdCard(Context context) {
        // Returns null after a short toast when external storage is not mounted, so callers must
        // check for null.
        File mCardFile = null;
        boolean isCard = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (isCard) {
            mCardFile = Environment.getExternalStorageDirectory();
        } else {
            Toast.makeText(context, "未能获取到外置SD卡路径", Toast.LENGTH_SHORT).show();
        }
        return mCardFile;
    }
}
