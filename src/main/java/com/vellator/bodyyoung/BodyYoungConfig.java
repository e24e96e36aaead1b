/*
 * Holds two app-wide settings: the base address that API paths are appended to, and an
 * external-storage folder path.
 */
package com.vellator.bodyyoung;

import android.os.Environment;

public class BodyYoungConfig {
    //服务器请求地址
    public static final String SERVER_URL = "http://reports.example/api/";
    //本地SD卡地址
    public static String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bodyyoung/";
}
