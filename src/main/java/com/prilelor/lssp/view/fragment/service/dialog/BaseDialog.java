/*
 * Gives subclasses a dialog for which they supply the layout, size, gravity, window animation and
 * view setup. onCreate inflates the layout, dims what lies behind at half strength, then places
 * and sizes the window before handing off to initAllViewsAndEvents.
 */
package com.prilelor.lssp.view.fragment.service.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.rennovia.taixinyi.R;

public abstract class BaseDialog extends Dialog {

    protected Context mContext;

    public BaseDialog(Context context) {
        // Dialogs built with only a context get the CustomDialog style.
        this(context, R.style.CustomDialog);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewID());
        //设置宽高
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Plain assignment replaces every window flag the theme set, so only dimming is left on.
        params.flags =WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;//设置灰度
        window.setGravity(getGravity());
        window.setAttributes(params);
        window.setLayout(getDialogWidth(),getDialogHeight());
        // A value of 0 means the subclass adds no animation, so the theme's animation stays in
        // effect.
        if (getWindowAnimation() != 0) {
            window.setWindowAnimations(getWindowAnimation());
        }
        // Runs last, after setContentView, so subclasses can find the inflated views.
        initAllViewsAndEvents();
    }

    /**
     * 返回布局ID
     */
    protected abstract int getContentViewID();

    /**
     * 设置dialog的宽
     */
    protected abstract int getDialogWidth();

    /**
     * 设置dialog的高
     */
    protected abstract int getDialogHeight();

    /**
     * 设置动画
     */
    protected abstract int getWindowAnimation();

    protected abstract int getGravity();


    protected abstract void initAllViewsAndEvents();


}
