/*
 * Resolves an image Uri to a file path. File Uris and Uris without a scheme use their path
 * directly, and content Uris are looked up in the MediaStore DATA column. A null Uri, any other
 * scheme, or an empty result gives null.
 */
package com.vellator.bodyyoung.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ImgUtil {
    /**
     * 图片 Uri 对应的文件路径：file 或没有 scheme 的取 path，content 的到 MediaStore 查 DATA 列
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String path = null;
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the DATA column is requested, and only the first row is read.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex returns -1 when the provider has no DATA column, which leaves
                    // path null.
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        }
        return path;
    }
}
