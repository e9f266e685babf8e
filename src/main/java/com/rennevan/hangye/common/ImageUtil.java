/*
 * Reads and writes cached images on external storage, each stored under the MD5 of a file name, in
 * a directory and with a suffix taken from app properties. loadBitmap and saveBitmapToFile build
 * the path the same way, so a bitmap saved under a name is found again by that name. Saving checks
 * storage state and free space, may shrink the bitmap against PicInfo's size, then compresses it
 * to the file. Loading may read the image bounds first and pick a sample size through
 * calculateSampleSize.
 */
package com.rennevan.hangye.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.StatFs;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.config.AppConstants;
import com.rennevan.hangye.entity.PicInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片相关操作
 */
public final class ImageUtil {
    
    /**
     * 图片压缩比例
     *
     * @param   $options BitmapFactory.Options
     * @return  int
     */
    private static int calculateSampleSize(BitmapFactory.Options $options) {
        // Aims at a decoded image of about 128x128 pixels. For 1000x800, n =
        // ceil(sqrt(800000/16384)) = 7, and the loop doubles r through 1, 2, 4, 8, returning 8.
        // For 2000x1500, n = 14 and the else branch gives 16. A zero-size image gives r = 1.
        int r = 0;

        double n = (double) $options.outWidth * $options.outHeight / (double) (128 * 128);
        n = Math.ceil(Math.sqrt(n));      // 平方根，向上取整

        if(n <= 8) {                    // <=8 取2的多少次方
            r = 1;
            while(r < n) {
                r <<= 1;                  // 向左移一位，2的倍数
            }
        } else {                        // >8 取8的倍数
            r = ((int) n + 8 - 1) / 8 * 8;   // 按8的倍数取，如(6+7)/ 8 = 1
        }

        return r;
    }

    /**
     * 加载图片缓存
     * @param fileName 图片文件名
     * @param scale 是否缩放
     * @return Bitmap
     */
    public static Bitmap loadBitmap(String fileName, boolean scale) {
        // Same path construction as saveBitmapToFile; the name is hashed as given, so its case
        // must match the one used when saving.
        String filePath = Environment.getExternalStorageDirectory().getPath()
                + MainApp.getPropertyUtf8("FILE_CACHE_IMAGE_DIR",
                        AppConstants.imageDir)
                + Md5Util.md5(fileName)
                + MainApp.getPropertyUtf8("SUFFIX_IMAGE",
                        ".img");
        return decodeBitmap(filePath, scale);
    }

    /**
     * 保存图片到缓存目录
     * @param fileName 图片文件名
     * @param bitmap 图片
     * @param isEncrypt 是否按屏幕尺寸缩小
     * @return boolean
     */
    public static boolean saveBitmapToCache(PicInfo picInfo, String fileName, Bitmap bitmap, boolean isEncrypt) {
        final String filePath = MainApp.getPropertyUtf8("FILE_CACHE_IMAGE_DIR", AppConstants.imageDir);
        return saveBitmapToFile(picInfo, filePath, fileName, bitmap, isEncrypt);
    }
    
    /**
     * 保存图片文件
     * @param fileName 图片文件名
     * @param bitmap 图片
     * @param isEncrypt 是否按屏幕尺寸缩小
     * @return boolean
     */
    public static boolean saveBitmapToFile(PicInfo picInfo, String filePath, String fileName, Bitmap bitmap, boolean isEncrypt) {
        boolean result = false;

        if (!FileUtil.isExternalStorageMounted()) {
            return result;
        }

        // Minimum free space in bytes, 1 MiB by default; a non-numeric property throws
        // NumberFormatException here, outside the try block.
        int free = Integer.valueOf(MainApp
                .getPropertyUtf8("FILE_CACHE_SIZE",
                        "1048576"));

        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        // Both factors are widened to long before multiplying so large storage does not overflow
        // int.
        if ((long) stat.getAvailableBlocks() * (long) stat.getBlockSize() < free) {
            return result;
        }

        File imgFile = null;

        // 目录
        filePath = Environment.getExternalStorageDirectory().getPath() + filePath;
        FileUtil.createDirectory(filePath);

        String lastFilePath = filePath + Md5Util.md5(fileName)
                + MainApp.getPropertyUtf8("SUFFIX_IMAGE",
                        ".img");
        
        // An existing cache file for this name is removed so the write starts from an empty file.
        imgFile = new File(lastFilePath);
        if (imgFile.exists()) {
            imgFile.delete();
        }

        FileOutputStream fos = null;
        try {
            // 文件
            imgFile.createNewFile();
            fos = new FileOutputStream(imgFile);

            // With a null bitmap the file is left empty and the method still returns true.
            if (bitmap != null) {
                boolean needZoom = false;
                float scaleW = 1.0f, scaleH = 1.0f;

                // Example: PicInfo 1000x800 and a 900x700 bitmap give maxW 500 and maxH 400; both
                // sides exceed them, so both scales become 0.5 and the bitmap is redrawn at
                // 450x350. If only one side exceeds, the other scale stays 1.0 and no resize
                // happens.
                if (isEncrypt) {
                    float maxW = picInfo.getWidth() / 2.0f;
                    float maxH = picInfo.getHeight() / 2.0f;
                    
                    if (bitmap.getWidth() > maxW) {
                        scaleW = maxW / (float) picInfo.getWidth();
                        needZoom = true;
                    }
                    
                    if (bitmap.getHeight() > maxH) {
                        scaleH = maxH / (float) picInfo.getHeight();
                        needZoom = true;
                    }
                    
                    if ((scaleW != 1.0f) && (scaleH != 1.0f) && needZoom) {
                        float scale = 1.0f;

                        // 宽高使用相同的比例，取较大者
                        if (scaleW != scaleH) {
                            if (scaleW > scaleH) {
                                scale = scaleW;
                                scaleH = scale;
                            } else {
                                scale = scaleH;
                                scaleW = scale;
                            }
                        } 
                        Matrix matrix = new Matrix();
                        matrix.setScale(scaleW, scaleH);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                }

                // Lower-casing comes after the path was hashed, so it only picks the format, not
                // the file name.
                fileName = fileName.toLowerCase();
                if (fileName.endsWith(".png")) {
                    // PNG is lossless, so Android ignores the quality value here.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos); // PNG无损
                } else if (fileName.endsWith(".jpeg")
                        || fileName.endsWith(".jpg")) { // JPEG
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                } else { // 默认JPEG
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                }
                fos.flush();
            }
            result = true;

        } catch (IOException e) {

        } catch (Throwable e) {

        } finally {
            // Any exception leaves result false; the stream is closed either way and close errors
            // are ignored.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {

                }
            }
        }
        return result;
    }

    /**
     * decodeBitmap
     * 取得图片
     *
     * @return  Bitmap     返回图片
     */
    public static Bitmap decodeBitmap(String filePath, boolean isScale) {
        boolean exist = FileUtil.isExternalStorageMounted();
        if (!exist) {
            return null;
        }

        final File imgFile = new File(filePath);
        if (!imgFile.exists()) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Two bytes per pixel with no alpha, half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;         // 当内存不足时，系统可以回收像素数据
        options.inInputShareable = true;    // 可共享输入数据

        if (isScale) {    // 取得图片压缩比例
            // The bounds-only pass fills outWidth and outHeight without allocating pixels; the
            // flag must be reset or the real decode returns no bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgFile.getPath(), options);
            options.inSampleSize = calculateSampleSize(options);
            options.inJustDecodeBounds = false;
        }

        Bitmap bitmap = null;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(imgFile);
            // Undecodable data yields null; a file removed after the exists check lands in the
            // FileNotFoundException branch, also returning null.
            bitmap = BitmapFactory.decodeStream(fis, null, options);

        } catch (FileNotFoundException e) {
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {

                }
            }
        }
        return bitmap;
    }
    
}
