/*
 * Dialog actions every screen offers: a loading box with changeable text, plus confirm and info
 * dialogs.
 */
package com.vellator.bodyyoung.activity.view;

public interface IBaseView {
    void showLoading(String message, boolean cancelable);

    void dismissLoading();

    void updateLoadingText(String text);

    void showConfirm(String text, boolean cancelAble);

    void showInfoDialog(String message, boolean isFinish);

    void dismissConfimDialog();
}
