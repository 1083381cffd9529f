/*
 * Stores the three labels and the two listeners. On the first show, onCreate sets the layout, pins
 * the window full width to the bottom with a slide animation, and copies the texts and listeners
 * onto the views.
 */
package com.rennovia.taixinyi.ui.mine.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.rennovia.taixinyi.R;

/**
 * A menu of three choices sliding up from the bottom: first, middle and cancel. The callers' listeners
 * dismiss the menu themselves; cancel only dismisses it.
 */
public class BottomMenuDialog extends Dialog {

    private String first, middle, cancel;
    private View.OnClickListener confirmListener, middleListener;

    public BottomMenuDialog(Context context, String first, String middle, String cancel) {
        super(context, R.style.CustomDialog);
        this.first = first;
        this.middle = middle;
        this.cancel = cancel;
    }

    /**
     * Call this before the first show. onCreate copies the listener onto the view only once, so a
     * later call changes only the field.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    /**
     * The same ordering rule as setConfirmListener applies.
     */
    public void setMiddleListener(View.OnClickListener listener) {
        middleListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_menu);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Spans the screen width and wraps the content height, so the menu lies along the bottom
        // edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.window_bottom_in_bottom_out);
        TextView tvFirst = findViewById(R.id.tv_menu_first);
        TextView tvMiddle = findViewById(R.id.tv_menu_middle);
        TextView tvCancel = findViewById(R.id.tv_menu_cancel);
        tvFirst.setText(first);
        tvMiddle.setText(middle);
        tvCancel.setText(cancel);
        // A null listener leaves this item doing nothing when tapped.
        tvFirst.setOnClickListener(confirmListener);
        tvMiddle.setOnClickListener(middleListener);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
