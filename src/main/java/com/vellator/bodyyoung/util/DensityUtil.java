/*
 * Returns the display density factor, for example 2.0 where 1dp is 2 pixels.
 */
package com.vellator.bodyyoung.util;

import android.content.Context;

/**
 * 屏幕密度工具
 */
public class DensityUtil {
    /**
     * 获取屏幕密度（1dp 对应的像素数）
     */
    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
