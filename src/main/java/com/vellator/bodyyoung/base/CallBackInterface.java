/*
 * Receives the outcome of BaseLogic.uploadFile, often on a background thread.
 */
package com.vellator.bodyyoung.base;

/**
 * 上传结果回调
 */
public interface CallBackInterface {
    void onSuccessful();

    void onFail();
}
