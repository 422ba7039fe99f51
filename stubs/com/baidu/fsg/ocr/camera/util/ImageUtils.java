// Stand-in for the Baidu OCR camera layer's ImageUtils: JPEG files in the app's cache dir.
package com.baidu.fsg.ocr.camera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /** Writes the bitmap as a JPEG to the cache dir; the file's path, or null when it can't be written. */
    public static String saveBitmapToCache(Context context, Bitmap bitmap, String name, int quality) {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("ImageUtils", "saveBitmapToCache " + file, e);
            return null;
        }
    }

    public static Bitmap getBPfromsdcard(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
