// Stand-in for pickerviewlib (com.maybe): a dialog holding a row of NumberPickers with OK and Cancel.
package com.maybe.pickerviewlib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class BasePickerView {
    protected final Context context;
    protected final String title;
    protected final boolean outSideCancelable;
    protected final LinearLayout row;

    BasePickerView(Context context, String title, boolean outSideCancelable) {
        this.context = context;
        this.title = title;
        this.outSideCancelable = outSideCancelable;
        row = new LinearLayout(context);
    }

    protected NumberPicker addPicker() {
        NumberPicker p = new NumberPicker(context);
        p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        row.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    protected static void fill(NumberPicker p, String[] values, int selected) {
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(Math.max(0, values.length - 1));
        p.setDisplayedValues(values.length > 0 ? values : new String[]{""});
        p.setValue(Math.max(0, Math.min(selected, values.length - 1)));
    }

    protected void showDialog(DialogInterface.OnClickListener onOk) {
        if (row.getParent() != null) ((ViewGroup) row.getParent()).removeView(row);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(row)
                .setPositiveButton(android.R.string.ok, onOk)
                .setNegativeButton(android.R.string.cancel, null).create();
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        dialog.show();
    }
}
