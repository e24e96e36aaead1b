/*
 * Callback pair that reports a button becoming usable or unusable.
 */
package com.vellator.bodyyoung.listener;

public interface TakePhotoListener {
    void onBtnUseAble();
    void onBtnUnUseAble();
}
