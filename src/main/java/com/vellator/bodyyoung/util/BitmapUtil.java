/*
 * Rotates bitmaps and writes them as JPEG files under BodyYoungConfig.FILE_PATH; TakePhotoActivity
 * uses both to turn and store captures.
 */
package com.vellator.bodyyoung.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.vellator.bodyyoung.BodyYoungConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具
 */
public class BitmapUtil {
    /**
     * 旋转图片，返回旋转后的新图片
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // A 90-degree turn swaps the sides, so 4000x3000 becomes 3000x4000. Filter true smooths
        // the resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 把图片以 JPEG 保存到本地目录，返回文件路径
     */
    public static String saveToSDCard(Bitmap bitmap) throws IOException {
        File dir = new File(BodyYoungConfig.FILE_PATH);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录：" + dir);
        }
        // createTempFile puts a unique number between prefix and suffix, so saves never overwrite
        // each other.
        File file = File.createTempFile("IMG_", ".jpg", dir);
        FileOutputStream out = new FileOutputStream(file);
        try {
            // 100 is the highest JPEG quality; compress returns false on failure, which is turned
            // into an IOException.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("图片保存失败：" + file);
            }
        } finally {
            // Closed in finally, so the stream is released even when compress fails.
            out.close();
        }
        return file.getAbsolutePath();
    }
}
