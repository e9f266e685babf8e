package com.rennevan.hangye.common;

import android.os.Environment;

import java.io.File;

/**
 * 文件相关操作
 */
public final class FileUtil {

    /**
     * 判断SDCard是否存在
     * @return boolean
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 判断文件是否存在
     * @param filePath 文件路径
     * @return boolean
     */
    public static boolean fileExists(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * 删除文件
     * @param filePath 文件路径
     * @return boolean
     */
    public static boolean deleteFile(String filePath) {
        boolean result =  false;
        File file = new File(filePath);
        if (file.exists()) {
            result = file.delete();
        }
        return result;
    }

    /**
     * 创建目录
     * @param dirPath 文件路径
     * @return boolean
     */
    public static boolean createDirectory(String dirPath) {
        boolean result =  false;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            result = dir.mkdirs();
        }
        return result;
    }
}
