/*
 * Lazily created singleton that owns at most one loading dialog, plus helpers that show one-button
 * info and two-button confirm AlertDialogs. showLoadingDialog first closes any earlier loading
 * dialog, updateText changes its message, and dismissDialog closes it and drops the reference.
 * Info and confirm dialogs are not tracked. Their buttons, and cancelling the info dialog, report
 * through DialogOKInterface, passing the dialog itself.
 */
package com.vellator.bodyyoung.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 加载框、提示框和确认框
 */
public class DialogUtils {
    private static DialogUtils instance;
    /**
     * The current loading dialog, or null after dismissDialog. Because the singleton keeps it, it
     * also holds the Context it was built with until it is dismissed.
     */
    private ProgressDialog loadingDialog;

    public interface DialogOKInterface {
        void onDialogListener(AlertDialog dialog);

        void onDialogCancelListener(AlertDialog dialog);
    }

    private DialogUtils() {
    }

    /**
     * synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    /**
     * 显示加载框，之前的加载框先关掉
     */
    public void showLoadingDialog(Context context, String text, boolean cancelable) {
        // Closes a dialog still showing from an earlier call, so loading dialogs never stack.
        dismissDialog();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(text);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void updateText(String text) {
        // Does nothing when no loading dialog exists.
        if (loadingDialog != null) {
            loadingDialog.setMessage(text);
        }
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so later updateText calls do nothing.
        loadingDialog = null;
    }

    /**
     * 只有一个按钮的提示框：点按钮回调 onDialogListener，取消回调 onDialogCancelListener
     */
    public void showInfoDialog(Context context, String title, String message, String buttonText,
                               final DialogOKInterface listener, boolean cancelable) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable).create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The positive button dismisses the dialog after this callback runs.
                listener.onDialogListener(dialog);
            }
        });
        // Fires on back press only when cancelable is true. Button clicks dismiss rather than
        // cancel, so they never reach here.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onDialogCancelListener(dialog);
            }
        });
        dialog.show();
    }

    /**
     * 两个按钮的确认框：左边第一个按钮回调 onDialogListener，右边第二个按钮回调 onDialogCancelListener
     */
    public void showDialog(Context context, String title, String message, String firstText, String secondText,
                           final DialogOKInterface listener) {
        // The dialog keeps the default cancelable setting, so backing out closes it without
        // calling either callback.
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).create();
        // firstText goes on the negative button and calls onDialogListener; secondText goes on the
        // positive button and calls onDialogCancelListener.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, firstText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.onDialogListener(dialog);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, secondText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.onDialogCancelListener(dialog);
            }
        });
        dialog.show();
    }
}
