/*
 * Builds an AlertDialog whose view is a row of three NumberPickers for year, month and day, each
 * starting at today's value and shown or hidden by a constructor flag. Only the positive button
 * has a handler: onClick reads all three wheels, hidden ones included, clamps the day to the
 * chosen month and passes the date with a mode flag to the listener.
 */
package com.rennovia.taixinyi.ui.discover.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.rennovia.taixinyi.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date with year, month and day wheels; each wheel can be hidden. On OK the listener gets
 * the date and flag 2 when the day wheel is hidden (month mode), else 1.
 */
public class DateTimeDialogOnlyYMD extends AlertDialog implements DialogInterface.OnClickListener {

    public interface MyOnDateSetListener {
        void onDateSet(Date date, int flag);
    }

    private final MyOnDateSetListener listener;
    private final boolean isDayVisible;
    /**
     * Hidden wheels still hold today's values, and onClick reads them.
     */
    private final NumberPicker year, month, day;

    public DateTimeDialogOnlyYMD(Context context, MyOnDateSetListener listener, boolean isDayVisible,
                                 boolean isMonthVisible, boolean isYearVisible) {
        super(context);
        this.listener = listener;
        this.isDayVisible = isDayVisible;
        Calendar now = Calendar.getInstance();
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        // Years run from 2000 to next year, starting on this year.
        year = wheel(layout, 2000, now.get(Calendar.YEAR) + 1, now.get(Calendar.YEAR), isYearVisible);
        // The wheel shows months 1–12; Calendar months are 0-based, which onClick corrects.
        month = wheel(layout, 1, 12, now.get(Calendar.MONTH) + 1, isMonthVisible);
        day = wheel(layout, 1, 31, now.get(Calendar.DAY_OF_MONTH), isDayVisible);
        setView(layout);
        setButton(BUTTON_POSITIVE, context.getString(R.string.btn_sure), this);
        // The cast selects the OnClickListener overload, since a bare null would also match the
        // Message form of setButton; this button only closes the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.btn_cancel), (DialogInterface.OnClickListener) null);
    }

    private NumberPicker wheel(LinearLayout layout, int min, int max, int value, boolean visible) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setVisibility(visible ? View.VISIBLE : View.GONE);
        layout.addView(picker);
        return picker;
    }

    public void hideOrShow() {
        if (isShowing()) {
            dismiss();
        } else {
            show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Calendar c = Calendar.getInstance();
        // Clearing zeroes the time fields, so the result is midnight of the chosen day.
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        // The day wheel always offers 31, so 31 with February 2023 becomes 28; this is set after
        // the month so getActualMaximum measures that month.
        c.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // When the day wheel is hidden, the date still carries today's day, clamped to the chosen
        // month.
        listener.onDateSet(c.getTime(), isDayVisible ? 1 : 2);
    }
}
