/*
 * Shows a modal message dialog with one or two buttons. Every public constructor forwards to the
 * theme-taking one, which stores the OK handler and installs a dismissing cancel handler when none
 * is given. The outer constructors then add button labels and, for the single-button form, a mode
 * flag. onCreate reads all these fields and the padding flag on first show, so any change must
 * happen before then. Outside touches and the back key do not close it, so only the button
 * handlers end it.
 */
package com.rennovia.taixinyi.ui.mine.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.mine.util.DensityUtils;

/**
 * 自定义dailog
 */
public class CustomDialog extends Dialog {

    private Context context;
    private String content;
    private String tvContent;
    private String positive, nagetive;
    private RelativeLayout cancelLayout;
    /**
     * Set to 1 only by the single-button constructor; onCreate then hides the cancel area.
     */
    private int type;
    private View.OnClickListener onClickOk, onClickCancel;
    private View view;

    /**
     * Single-button form: it passes a null cancel handler, so the default dismissing one is
     * installed even though type 1 hides that button.
     */
    public CustomDialog(Context context, String content, String tvContent, String positive, View.OnClickListener onClickOk) {
        this(context, R.style.CustomDialog, content, tvContent, onClickOk, null);
        this.positive = positive;
        this.tvContent = tvContent;
        this.context = context;
        type = 1;
    }


    public CustomDialog(Context context, String content, String tvContent, View.OnClickListener onClickOk, View.OnClickListener onClickCancel) {
        // Empty labels make onCreate skip setText, so both buttons keep the texts from the layout.
        this(context, content, tvContent, "", onClickOk, "", onClickCancel);
        this.context = context;
        this.tvContent = tvContent;
    }

    public CustomDialog(Context context, String content, String tvContent, String positive, View.OnClickListener onClickOk, String nagetive,
                        View.OnClickListener onClickCancel) {
        this(context, R.style.CustomDialog, content, tvContent, onClickOk, onClickCancel);
        this.positive = positive;
        this.nagetive = nagetive;
        this.tvContent = tvContent;
        this.context = context;
    }

    public CustomDialog(Context context, int theme, String content, String tvContent, View.OnClickListener onClickOk, View.OnClickListener onClickCancel) {
        super(context, theme);
        this.onClickOk = onClickOk;
        // A null cancel handler becomes one that only dismisses, so the cancel button still closes
        // the dialog.
        if (onClickCancel == null)
            this.onClickCancel = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };
        else
            this.onClickCancel = onClickCancel;
        this.content = content;
        this.tvContent = tvContent;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cusom_dialog);
        // This local shadows the field of the same name; the field is reached below as
        // this.tvContent.
        TextView tvContent = findViewById(R.id.tv_dialog_content);
        TextView tvText = findViewById(R.id.tv_content);
        cancelLayout = findViewById(R.id.layout_dialog_cancel);
        if (type == 1) {
            cancelLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }

        // Ten dp on each side, converted to pixels for the device density; this applies only if
        // setPadding ran before the first show.
        if (isPadding) {
            tvContent.setPadding(DensityUtils.dip2px(context,10),DensityUtils.dip2px(context,10),DensityUtils.dip2px(context,10),DensityUtils.dip2px(context,10));
        }
        // Lets long content be scrolled within the text view.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The second text line is shown only for a non-empty string; null or "" hides it.
        if (!TextUtils.isEmpty(this.tvContent)) {
            tvText.setVisibility(View.VISIBLE);
            tvText.setText(this.tvContent);
        } else {
            tvText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(positive)) {
            TextView ok = findViewById(R.id.tv_ok);
            ok.setText(positive);
        }

        if (!TextUtils.isEmpty(nagetive)) {
            TextView cancle = findViewById(R.id.tv_cancle);
            cancle.setText(nagetive);
        }
        findViewById(R.id.layout_dialog_ok).setOnClickListener(onClickOk);
        findViewById(R.id.layout_dialog_cancel).setOnClickListener(onClickCancel);
        // Neither outside touches nor the back key close the dialog. OK does not dismiss on its
        // own, so its handler has to.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private boolean isPadding;

    public void setPadding(boolean padding) {
        isPadding = padding;
    }
}
