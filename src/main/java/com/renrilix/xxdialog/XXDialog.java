package com.renrilix.xxdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog built from a layout: subclasses fill its views in convert, the chained setters place
 * and animate it, showDialog shows it.
 */
public abstract class XXDialog {
    private final Dialog mDialog;
    private final Window mWindow;
    private final DialogViewHolder mHolder;
    private boolean mConverted;

    public XXDialog(Context context, int layoutId) {
        mHolder = new DialogViewHolder(context, layoutId);
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(mHolder.getConvertView());
        mWindow = mDialog.getWindow();
    }

    public abstract void convert(DialogViewHolder holder);

    public XXDialog fullWidth() {
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /**
     * Slides in from the bottom and stays at the bottom.
     */
    public XXDialog fromBottom() {
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.window_bottom_in_bottom_out);
        return this;
    }

    /**
     * Slides in from the bottom and stays in the middle.
     */
    public XXDialog fromBottomToMiddle() {
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setWindowAnimations(R.style.window_bottom_in_bottom_out);
        return this;
    }

    public XXDialog setCancelAble(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public XXDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void showDialog() {
        if (!mConverted) {
            mConverted = true;
            convert(mHolder);
        }
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
