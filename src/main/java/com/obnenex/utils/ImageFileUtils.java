/*
 * Creates image files under the app directory, writes bitmaps into them as PNG, and then asks the
 * media scanner to index the result.
 */
package com.obnenex.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.obnenex.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileUtils {

    /**
     * Creates the directory and then the file if either is missing. Creation failures are only
     * logged, so the returned File may not exist. Both path parts are trimmed of surrounding
     * whitespace.
     */
    public static File getOrCreateFile(String fileName) {
        File destDir = new File(AppConfig.appDirectory.trim());
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File destFile = new File(AppConfig.appDirectory.trim(), fileName.trim());
        try {
            destFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return destFile;
    }

    /**
     * Returns true only after the PNG is written and flushed and the scan broadcast is sent. A
     * null bitmap returns false at once, and any exception returns false after logging. PNG is
     * lossless, so the quality value 90 has no effect.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file, Context context) {
        FileOutputStream out = null;
        if (null == bitmap) return false;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            Uri uri = Uri.fromFile(file);
            // 通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed here on every path, including after an exception.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
