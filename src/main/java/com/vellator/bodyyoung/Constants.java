/*
 * Defines defaults and allowed bounds for weight and height input, plus the action name and the
 * three result codes used for a submission.
 */
package com.vellator.bodyyoung;

public class Constants {
    //体重标识及默认值
    public static final int WEIGHT_DEFAULT = 70;
    /**
     * Lower and upper bounds for weight; the default of 70 lies between them, as the height
     * default of 170 does between 50 and 250.
     */
    public static final int WEIGHT_LOWEST = 10;
    public static final int WEIGHT_HIGHEST = 200;
    //身高标识及默认值
    public static final int HEIGHT_DEFAULT = 170;
    public static final int HEIGHT_LOWEST = 50;
    public static final int HEIGHT_HIGHEST = 250;
    //提交标识
    public static final String ACTION_SUMMIT = "summit";//提交
    /**
     * The three result codes are distinct ints 0, 1 and 2, so callers can switch on them.
     */
    public static final int SUMMIT_RESULT_ERROR = 0;//提交失败
    public static final int SUMMIT_RESULT_SUCCESS = 1;//提交成功
    public static final int SUMMIT_RESULT_CANCEL = 2;//取消
}
