/*
 * Shows a dialog with no title bar holding one WheelView filled with the given items, plus cancel
 * and done buttons that report back through OnPickListener. The done button hands the wheel's
 * current index to onDone.
 */
package com.vellator.bodyyoung.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.vellator.bodyyoung.R;

/**
 * 单个滚轮的选择框，带取消和完成
 */
public class NumberPicker {
    private Dialog dialog;
    private WheelView wheelView;

    public interface OnPickListener {
        void onDone(int row);

        void onCancle();
    }

    public NumberPicker(Context context, String[] items, final OnPickListener listener) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_number_picker);
        wheelView = (WheelView) dialog.findViewById(R.id.dialog_number_picker_wheel);
        wheelView.setItems(items);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancle();
            }
        });
        dialog.findViewById(R.id.dialog_number_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through cancel() so that the button and any other cancel of the dialog
                // reach onCancle through the one listener set above.
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.dialog_number_picker_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not fire the cancel listener, so onDone is the only callback on
                // this path.
                dialog.dismiss();
                listener.onDone(wheelView.getCurrentItem());
            }
        });
    }

    /**
     * Exposes the wheel so callers can set a label, cyclic mode or starting row before show().
     */
    public WheelView getWheelView() {
        return wheelView;
    }

    public void show() {
        dialog.show();
    }
}
