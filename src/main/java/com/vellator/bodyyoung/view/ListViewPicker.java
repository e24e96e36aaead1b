/*
 * Dialog with no title, showing the given items as a plain text list above a cancel button.
 * Callers attach the item and cancel listeners and call dismiss themselves; the class closes the
 * dialog on neither action.
 */
package com.vellator.bodyyoung.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vellator.bodyyoung.R;

/**
 * 列表选择框，下面一个取消按钮
 */
public class ListViewPicker {
    private Dialog dialog;
    private ListView listView;

    public ListViewPicker(String[] items, Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_list_picker);
        listView = (ListView) dialog.findViewById(R.id.dialog_list_picker_list);
        // Each item appears as one row in the platform's simple_list_item_1 layout; the position
        // passed to the select listener indexes the items array.
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
    }

    public void setCancelListener(View.OnClickListener listener) {
        // Replaces any cancel listener set earlier.
        dialog.findViewById(R.id.dialog_list_picker_cancel).setOnClickListener(listener);
    }

    public void setOnSelectListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
